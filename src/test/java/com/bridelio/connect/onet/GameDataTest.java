/*
 * Checks against the app database that saving a key twice keeps one row holding the later value.
 * It also checks that a missing key yields the given default, a null default, or null from getOne.
 */
package com.bridelio.connect.onet;

import com.bridelio.connect.onet.model.GameData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GameDataTest extends GameTest {

    @Test
    public void saveReplacesTheRowOfItsKeyAndMissingKeysFallBack() {
        new GameData("test.key", "first").save();
        new GameData("test.key", "second").save();
        assertEquals("second", GameData.getOne(GameData.class, "config_key=?", "test.key").configValue);
        // The first row is gone, not just hidden behind the second.
        assertNull(GameData.getOne(GameData.class, "config_value=?", "first"));
        assertEquals("second", GameData.getDataValue("test.key", "default"));
        assertEquals("default", GameData.getDataValue("test.missing", "default"));
        assertNull(GameData.getDataValue("test.missing", null));
        assertNull(GameData.getOne(GameData.class, "config_key=?", "test.missing"));
    }
}
