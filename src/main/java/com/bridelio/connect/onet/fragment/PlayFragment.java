/*
 * Runs one timed level of a tile-matching board. onViewCreated reads the stored board size, level
 * and score, then posts setupBoard, which sizes the cells from the screen, builds the Board and
 * adapter, and calls startNewGame. Taps go to onCellSelected, which keeps the first pick in
 * firstSelected and asks PathFinder.findConnection for a route to a second tile of equal value. On
 * a route it draws the line, empties both grid cells and adds score, then chains animatePath and
 * hidePair through timerHandler; hidePair either records the win or reshuffles when no move is
 * left. A GameTimer ticks once a second into timeLeft and timerHandler; the pause dialog and
 * rewarded ads stop it and restart it from timeLeft.
 */
package com.bridelio.connect.onet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.activity.MainActivity;
import com.bridelio.connect.onet.adapter.CharacterAdapter;
import com.bridelio.connect.onet.ads.AdController;
import com.bridelio.connect.onet.ads.PathFinder;
import com.bridelio.connect.onet.model.Board;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.model.Link;
import com.bridelio.connect.onet.util.Constants;
import com.bridelio.connect.onet.util.DialogUtils;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.SoundManager;
import com.bridelio.connect.onet.util.Utils;
import com.bridelio.connect.onet.view.TextViewDrawableSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

public class PlayFragment extends BaseFragment {

    /**
     * Label that flies during the score animation; it is visible only between the
     * TranslateAnimation's start and end callbacks.
     */
    @BindView(R.id.textViewCollectPoint)
    TextViewDrawableSize textViewCollectPoint;

    @BindView(R.id.textViewScore)
    TextView textViewScore;

    /**
     * Its max is set to the level length in milliseconds, and each tick sets its progress to the
     * milliseconds left, so the bar shrinks as time runs out.
     */
    @BindView(R.id.progressBarTimer)
    ProgressBar progressBarTimer;

    @BindView(R.id.textViewTimer)
    TextView textViewTimer;

    /**
     * Shows the stored hint count, or "1" next to the plus icon when the count is zero, marking
     * that the next press plays a rewarded ad that grants a hint.
     */
    @BindView(R.id.textViewHelpCount)
    TextView textViewHelpCount;

    @BindView(R.id.imageViewHelp)
    ImageView imageViewHelp;

    /**
     * Placed along the bar by alignStars and switched between the lit and unlit star by
     * timerHandler on every tick.
     */
    @BindView(R.id.imageViewStar2)
    ImageView imageViewStar2;

    @BindView(R.id.imageViewStar3)
    ImageView imageViewStar3;

    @BindView(R.id.recyclerViewBoard)
    RecyclerView recyclerViewBoard;

    /**
     * Its background holds the bitmap of the connecting line from the moment a pair matches until
     * animatePath clears it.
     */
    @BindView(R.id.constraintLayoutBoard)
    ConstraintLayout constraintLayoutBoard;

    /**
     * Container handed to the chosen provider's banner loader in onViewCreated.
     */
    @BindView(R.id.layoutAd)
    LinearLayout layoutAd;

    // Kích thước màn hình
    private int[] screenSize;

    // Timer
    private GameTimer timer;
    /**
     * Millisecond thresholds of time left at or above which the third and second star icons stay
     * lit; they equal Constants.durationDay and Constants.durationMedium.
     */
    private long threeStarTime;
    private long twoStarTime;
    /**
     * Wall-clock time of the last settings popup dismissal; onSettingsClick ignores taps that come
     * within 300 ms of it.
     */
    private long lastPauseTime;

    // Game
    private String gameMode;
    /**
     * One-based current level from "db.key.current.level"; it selects the entry in the stored
     * stars list and is incremented on a win.
     */
    private int level;
    /**
     * Starts as the value returned by board.loadLevel and drops by two on each match; zero or
     * below after a match means the level is cleared, and at load it means the map failed.
     */
    private int remainingPairs;
    /**
     * Points earned in this level only, 10 per match, passed to the win or lost screen; the
     * lifetime score is kept separately under "db.key.score".
     */
    private int levelScore;
    /**
     * True only while the pause dialog is open.
     */
    private boolean paused;

    // Board
    private Board board;
    /**
     * Holds one Cell per grid slot, filled row by row by refreshBoard.
     */
    private CharacterAdapter boardAdapter;
    /**
     * Parsed from the game mode "RxC": "16x9" gives 16 rows and 9 columns.
     */
    private int rowCount, columnCount;
    /**
     * Half the cell size in pixels; it turns a tile's top-left window position into its centre.
     */
    private int quarterCell;
    /**
     * Half of halfCell; a route corner on the outer border row or column is shifted inward by this
     * much.
     */
    private int halfCell;
    /**
     * Copy of the first tapped tile, or null when nothing is selected.
     */
    private Cell firstSelected;
    private Cell secondSelected;
    /**
     * View currently highlighted for firstSelected, kept so its border and padding can be reset
     * when the selection moves.
     */
    private View selectedView;
    /**
     * Only the row and column of these three cells are read, to tell whether a route corner lies
     * on the top row, left column, right column or bottom row.
     */
    private Cell cornerStart;
    private Cell cornerEnd;
    private Cell cornerBottom;

    // Các biến phục vụ vẽ đường nối
    private int lineWidth1, lineWidth2;
    /**
     * Set in setupBoard to 4 dp and 2 dp: half of lineWidth1 (8 dp) and lineWidth2 (4 dp), the red
     * and yellow stroke widths.
     */
    private int lineOffset1, lineOffset2;

    // Drawable
    private int normalPadding, selectedPadding;

    // Animation
    private GifDrawable boomGif = null;

    // Layout Manager
    private RecyclerView.LayoutManager layoutManager;

    // Popup setting in game
    private PopupWindow settingsPopup;

    /**
     * Found in the popup layout when the popup is first built; their icons are refreshed from the
     * stored modes each time it opens.
     */
    private ImageView musicButton;
    private ImageView soundButton;

    /**
     * Result of the level: 3, 2 or 1 on a win, 0 on a timeout; it is sent to the result screen.
     */
    private int stars;

    /**
     * Created in onViewCreated and released in onDestroy; showRewardAd reads it.
     */
    private AdController adController;

    @SuppressWarnings("FieldCanBeLocal")
    private final String TAG = "PlayFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares the package name from Utils.getPackageName with the String built from
        // Constants.packageName. On a mismatch it finishes the activity and ends the process with
        // exit code 1 before any view is built.
        if (!Utils.getPackageName((MainActivity) getActivity()).equals(new String(Constants.packageName))) {
            ( (MainActivity) getActivity() ).finish();
            System.exit( 1 );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sử dụng phương thức inflateAndBind()
        return inflateAndBind( inflater , container , R.layout.fragment_play );
    }

    /**  Phương thức được gọi sau khi view được tạo */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view read below is bound by this point, because inflateAndBind ran in
        // onCreateView.
        super.onViewCreated(view, savedInstanceState);

        // Tạo padding chuẩn cho các ô trong thời gian khởi tạo bảng
        normalPadding = Utils.dpToPx(getActivity(), 1);
        // The 3 dp padding on a selected or hinted tile shrinks its image inside the highlight
        // border; 1 dp is the resting value.
        selectedPadding = Utils.dpToPx(getActivity(), 3);

        // Ngay từ đầu, đã biết kích thước của bảng. Tính toán ở đây là để thay đổi kích thước dòng thời gian theo kích thước của bàn
        {
            // Lấy kích thước của bảng
            gameMode = GameData.getDataValue("db.key.game.mode", "16x9");
            // "16x9" splits into {"16", "9"}; setupBoard reads both items, so the stored mode must
            // contain an x.
            String[] gameModeItems = gameMode.split("x");

            // Thời gian chơi được phép của bảng
            Constants.durationLong = gameMode.equalsIgnoreCase("14x8") ? 240000L : 270000L;
            // 17% and 32% of the level: 45900 and 86400 ms for 270000, or 40800 and 76800 ms for
            // 240000.
            Constants.durationMedium = Constants.durationLong * 17 / 100;
            Constants.durationDay = Constants.durationLong * 32 / 100;

            // Lấy điểm, set điểm hiện tại lên toolbar
            String score = GameData.getDataValue("db.key.score", "0");
            // The stored score is parsed as an int and printed with "%,d", which groups thousands,
            // for example 12345 as "12,345" in a locale that uses commas.
            textViewScore.setText(Utils.format( "%,d" , Integer.parseInt( score ) ));

            // Timer
            {
                // With the max at the full duration, the progress value can be the remaining
                // milliseconds directly.
                progressBarTimer.setMax((int) Constants.durationLong);

                // Posted so that it runs after layout, when getWidth() returns the laid-out width
                // rather than 0.
                progressBarTimer.post(PlayFragment.this::alignStars);

                // The same thresholds as the stars awarded; alignStars must keep its 17% and 32%, or
                // the star icons disagree with them.
                twoStarTime = Constants.durationMedium;
                threeStarTime = Constants.durationDay;
            }

            // Lấy cấp độ hiện tại
            level = Integer.parseInt(GameData.getDataValue("db.key.current.level", "1"));


            // Lấy kích thước màn hình
            screenSize = Utils.getScreenSize(getActivity());

            // Khởi tạo bảng
            textViewScore.post(() -> setupBoard(gameModeItems));

            // Số gợi ý
			{
				// Hint count from storage, "0" when it has never been saved.
				String helpCount = GameData.getDataValue("db.key.help.count" , "0");
				if(this.textViewHelpCount != null) {
					if ("0".equalsIgnoreCase(helpCount)) {
						textViewHelpCount.setText( "1" );
						imageViewHelp.setImageResource( R.drawable.ic_lightbulb_plus );
					}
					else {
						textViewHelpCount.setText( helpCount );
						imageViewHelp.setImageResource( R.drawable.ic_lightbulb );
					}
				}
			}

            /***  Ads ***/
            Logger.log( "adController=" + this.adController );
            // Created once per instance; onDestroy() destroys the ads and sets the field back to null.
            if( this.adController == null ) {
                // Created once per instance; its callbacks tie rewarded ads to the timer and to
                // the stored hint count.
                this.adController = new AdController( getActivity() , new AdController.AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        Logger.log( "onInterstitialLoaded" );
                    }

                    @Override
                    public void onAdFailed() {
                        Logger.log( "onInterstitialFailedToLoad" );
                    }

                    @Override
                    public void onAdShown() {
                        // Stopping here keeps timeLeft, and onRewardedVideoClosed restarts the
                        // timer from it.
                        Logger.log( "onInterstitialDisplayed" );
                        // Dừng đồng hồ bấm giờ
                        PlayFragment.this.cancelTimer();
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger.log( "onInterstitialDismissed" );
                    }

                    @Override
                    public void onRewardEarned(int type) {
                        Logger.log( "onRewaredCompleted" );
                        if( type == 1 ) {
                            // Cộng thêm thời gian
                            PlayFragment.this.timeLeft += 30 * 1000L;
                            if( PlayFragment.this.timeLeft > Constants.durationLong ) {
                                PlayFragment.this.timeLeft = Constants.durationLong;
                            }
                        }
                        else if( type == 2 ) {
                            // Cộng thêm gợi ý
                            GameData data = GameData.getOne( GameData.class , "config_key=?" , "db.key.help.count" );
                            if( data != null ) {
                                int helpCount = Integer.parseInt(data.configValue) + 1;
                                data.configValue = String.valueOf( helpCount );
                                data.save();
                            }
                            else{
                                data = new GameData( "db.key.help.count" , "1" );
                                data.save();
                            }

                            if( PlayFragment.this.textViewHelpCount != null ){
                                // The label shows the stored count after the grant, for example
                                // "1" after a count of "0".
                                PlayFragment.this.textViewHelpCount.setText( String.valueOf( Integer.parseInt( data.configValue ) ) );
                            }
                            imageViewHelp.setImageResource( R.drawable.ic_lightbulb );
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        Logger.log( "onRewaredClosed" );
                        // Restarts from timeLeft whether or not a reward was earned, so closing a
                        // skipped video also resumes the clock.
                        PlayFragment.this.startTimer(PlayFragment.this.timeLeft);
                    }

                    @Override
                    public void onRewardSkipped() {
                        Logger.log( "onRewaredSkipped" );
                    }

                    @Override
                    public void onAdUnavailable() {
                        Logger.log( "onRewaredNone" );
                    }

                    @Override
                    public void onRewardFailed() {
                        Logger.log( "onRewaredError" );
                    }
                } );
                AdController adMobController = this.adController;
                LinearLayout adView = this.layoutAd;

                try {
                    // The provider is the first entry of the comma-separated "sequence" config,
                    // trimmed and matched case-insensitively: "fan, admob" gives "fan". An unknown
                    // name loads no banner, and any exception is logged so the level still starts.
                    String adsProvider = AdController.config.getString("sequence").split(",")[0].trim();

                    if ("admob".equalsIgnoreCase(adsProvider)) {
                        String adMobId1 = "ADMOB_APP_ID";
                        String adMobId2 = "ADMOB_AD_UNIT_ID_1";
                        String adMobId3 = "ADMOB_AD_UNIT_ID_2";
                        String adMobId4 = "ADMOB_AD_UNIT_ID_3";
                        Logger.log( adMobId1 );
                        Logger.log( adMobId2 );
                        Logger.log( adMobId3 );
                        Logger.log( adMobId4 );
                        adMobController.loadAdmobBanner( adView );
                    } else if ("fan".equalsIgnoreCase(adsProvider)) {
                        String fanBannerId = "";
                        String fanInterstitialId = "";
                        String fanRewardedVideoId = "";
                        Logger.log( fanBannerId );
                        Logger.log( fanInterstitialId );
                        Logger.log( fanRewardedVideoId );
                        adMobController.loadFanBanner(adView);
                    } else if ("unity".equalsIgnoreCase(adsProvider)) {
                        String unityGameId = "UNITY_GAME_ID";
                        String unityPlacementBanner = "BANNER_PLACEMENT_ID";
                        String unityPlacementInterstitial = "INTERSTITIAL_PLACEMENT_ID";
                        String unityPlacementRewardedVideo = "rewardedVideo";
                        Logger.log( unityGameId );
                        Logger.log( unityPlacementBanner );
                        Logger.log( unityPlacementInterstitial );
                        Logger.log( unityPlacementRewardedVideo );
                        adMobController.loadUnityBanner(adView);
                    }
                } catch (Exception e) {
                    Logger.debug( "AdController" , Utils.format( "loadAdBanner error: %s" , e.toString() ) );
                    e.printStackTrace();
                }

                try {
                    // The same provider choice decides which rewarded video to preload. It sits in
                    // a separate try so that a banner failure does not skip it.
                    String adsProvider = AdController.config.getString("sequence").split(",")[0].trim();

                    if ("admob".equalsIgnoreCase(adsProvider)) {
                        adController.loadAdmobRewardedVideo();
                    } else if ("fan".equalsIgnoreCase(adsProvider)) {
                        adController.loadFanRewardedVideo();
                    } else if ("unity".equalsIgnoreCase(adsProvider)) {
                        adController.loadUnityBanner(null);
                    }
                } catch (Exception e) {
                    Logger.debug( "AdController" , Utils.format( "loadAdInterstitial error: %s" , e.toString() ) );
                }
            }
            /***  Ads ***/
        }
    }

    /**
     * Puts the star icons at 17% and 32% of the bar's width, for example at 102 and 192 px on a
     * 600 px bar. These are the points where the end of a left-filling bar sits when that share of
     * time is left.
     */
    private void alignStars(){
        // Star2 : 17% thời gian
        int star2Position = progressBarTimer.getWidth() * 17 / 100;

        // Star3 : 32% thời gian
        int star3Position = progressBarTimer.getWidth() * 32 / 100;
        imageViewStar2.setX( star2Position );
        imageViewStar3.setX( star3Position );
    }

    /**  Thiết lập bảng */
    private void setupBoard(String[] gameModeItems){
        // Runs after layout. It fixes the cell geometry, builds the adapter, loads the explosion
        // GIF and the border corners, and then starts the level.
        final int[] boardLocation = new int[2];
        textViewScore.getLocationInWindow( boardLocation );
        // x is half the screen width minus the score view's left edge and width; y is half the
        // screen height minus its top. On a 1080x2160 screen with the score at (700, 60) and 200
        // px wide, that gives (-360, 1020). The collect animation moves by the negated values.
        collectOffset[0] = (screenSize[0] / 2) - boardLocation[0] - textViewScore.getWidth();
        collectOffset[1] = screenSize[1]/2 - boardLocation[1];

        this.rowCount = Integer.parseInt(gameModeItems[0]);
        this.columnCount = Integer.parseInt(gameModeItems[1]);
        this.board = new Board(rowCount , columnCount );

        // Reserves 160 dp for header, padding and footer. At 3x density on a 2160 px screen that
        // is 480 px, so 16 rows get (2160 - 480) / 16 = 105 px; 1080 / 9 columns give 120 px. The
        // square cell size is the smaller value, 105.
        int heightLeft = Utils.dpToPx( getActivity() , 160); // Header + Padding + Footer
        int itemHeight = (screenSize[1] - heightLeft) / board.rows;
        int itemWidth = screenSize[0] / board.cols;
        int maxBlockSize = Math.min(itemWidth, itemHeight);
        Logger.log("itemH itemW itemSize " + itemHeight + " " + itemWidth + " " + maxBlockSize);
        // Thiết lập lưới
        this.halfCell = maxBlockSize/2;
        this.quarterCell = halfCell/2;
        this.lineOffset2 = Utils.dpToPx( getActivity() , 2 );
        this.lineOffset1 = Utils.dpToPx( getActivity() , 4 );
        this.lineWidth2 = Utils.dpToPx( getActivity() , 4 );
        this.lineWidth1 = Utils.dpToPx( getActivity() , 8 );
        // Update GridLayout
        recyclerViewBoard.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));

        // Update Adapter
        boardAdapter = new CharacterAdapter(getContext(), new ArrayList<>(), maxBlockSize);
        boardAdapter.listener = PlayFragment.this::onCellSelected;
        recyclerViewBoard.setAdapter(boardAdapter);

        // Layout Manager
        this.layoutManager = recyclerViewBoard.getLayoutManager();

        // Boom
        try {
            // If the asset cannot be read, boomGif stays null and animatePath only hides the pair,
            // without the explosion image.
            boomGif = new GifDrawable( getResources().getAssets() , "effect/boom.gif" );
        }
        catch( IOException e ) {
            e.printStackTrace();
        }

        // Top-left, top-right and bottom-left cells of the grid, including the border ring.
        cornerStart = new Cell(0, 0 );
        cornerEnd = new Cell(0, columnCount -1 ) ;
        cornerBottom = new Cell(rowCount -1 , 0 ) ;

        // Vẽ và bắt đầu chơi

        startNewGame();
    }

    /**
     * Resets the selection, the level score and the stars, reloads the level number from storage,
     * and loads that level's grid into board.
     */
    private void startNewGame() {
        Logger.log( TAG , "newGame" );
        SoundManager.playBgm();

        firstSelected = secondSelected = null;
        levelScore = 0;

        stars = 3;

        level = Integer.parseInt(GameData.getDataValue("db.key.current.level", "1"));
        // The count returned here seeds remainingPairs; zero or below triggers the error dialog
        // below.
        remainingPairs = board.loadLevel(getContext(), level , gameMode);

        // In ra kiểm tra
        for (int i = 0; i < board.rows; i++) {
            // Prints the grid to standard output in columns three characters wide.
            for (int j = 0; j < board.cols; j++)
                System.out.printf("%3d", board.grid[i][j]);
            System.out.println();
        }

        // The dialog cannot be cancelled, and its OK button finishes the activity. The refresh and
        // the timer start below still run behind it.
        if( this.remainingPairs <= 0 ) {
            TextView dialogTitle = Utils.createLabel(getActivity(), getString(R.string.app_name));
            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() ).setCancelable(false).setCustomTitle( dialogTitle );
            builder.setMessage("Error during load map!");
            builder.setPositiveButton( R.string.ok , this::onErrorDialogOk );
            builder.create().show();
        }

        // Draws the loaded grid, fills the bar, shows the full time (for example "04:30") and
        // starts the countdown.
        refreshBoard();

        progressBarTimer.setProgress((int) Constants.durationLong);
        setTimerText(Constants.durationLong);
        startTimer(Constants.durationLong);
    }

    /**
     * Closes the whole activity when a level fails to load.
     */
    private void onErrorDialogOk( DialogInterface dialogInterface , int i ) {
        getActivity().finish();
    }

    /**
     * Rebuilds every Cell from board.grid row by row and replaces the adapter's list, so the
     * screen always mirrors the grid, with 0 marking an empty slot.
     */
    private void refreshBoard() {
        ArrayList<Cell> cells = new ArrayList<>();
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                Cell newCell = new Cell(row, col);
                newCell.value = board.grid[row][col];
                cells.add(newCell);
            }
        }
        boardAdapter.setItems(cells);
    }

    /**
     * Checks only rows 1 to rowCount - 2 and columns 1 to columnCount - 2, so the outer ring never
     * counts. It tries every ordered pair of distinct non-empty inner cells, up to the square of
     * their number in path searches, and returns on the first connection. Whether two values match
     * is left to PathFinder.findConnection.
     */
    private boolean hasPlayableMove() {
        for (int i = 1; i < rowCount - 1; i++) {
            for (int j = 1; j < columnCount - 1; j++) {
                if (this.board.grid[i][j] == 0) continue;
                final Cell cell1 = new Cell(i, j);
                cell1.value = board.grid[i][j];
                for (int k = 1; k < rowCount - 1; k++) {
                    for (int l = 1; l < columnCount - 1; l++) {
                        // Chỉ kiểm tra những ô mà: Số nguyên, dương, khác chính nó
                        if (this.board.grid[k][l] <= 0 || (cell1.row == k && cell1.col == l)) {
                            continue;
                        }
                        final Cell cell2 = new Cell(k, l);
                        cell2.value = board.grid[k][l];
                        if ( PathFinder.findConnection(board, cell1, cell2) != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries at most six shuffles and keeps the first one that leaves a playable move. If none
     * does, the sixth shuffle stays.
     */
    private void reshuffleBoard() {
        final ArrayList<Cell> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            for (int j = 1; j < rowCount - 1; j++) {
                for (int k = 1; k < columnCount - 1; k++) {
                    // Each round collects the occupied inner cells from the current grid. The
                    // refill loop below empties the list again, so the next round starts fresh.
                    if (this.board.grid[j][k] > 0) {
                        final Cell cell = new Cell(j, k);
                        cell.value = board.grid[j][k];
                        list.add(cell);
                    }
                }
            }
            // Writes the shuffled values back only into occupied slots, in the same scan order.
            // Empty slots stay empty and the set of values is unchanged: [3, 5, 3, 5] may become
            // [5, 3, 3, 5].
            Collections.shuffle(list);
            for (int l = 1; l < rowCount - 1; l++) {
                for (int n = 1; n < columnCount - 1; n++) {
                    if (this.board.grid[l][n] > 0) {
                        final Cell cell2 = list.get(0);
                        this.board.grid[l][n] = cell2.value;
                        list.remove(0);
                    }
                }
            }
            if (hasPlayableMove()) {
                break;
            }
        }
        // Redraws the board from the new grid whether or not a move was found.
        refreshBoard();
    }


    /**
     * Filled in setupBoard; the collect animation moves by its negated values.
     */
    private int[] collectOffset= new int[2];

    /**
     * Handles four cases in turn: first tap, same tile again, a tile of another value, and a tile
     * of equal value, which is then checked for a route. Any exception is printed and the tap is
     * dropped.
     */
    private void onCellSelected(View selectedView, Cell selectedCell) {
        boolean validMove = false;
        SoundManager.playClick(true);
        try {
            // First tap: stores a new Cell with the tapped tile's row, column, position and value,
            // and highlights its view.
            if (this.firstSelected == null) {
                this.firstSelected = new Cell(selectedCell.row, selectedCell.col);
                this.firstSelected.position = selectedCell.position;
                this.firstSelected.value = selectedCell.value;
                selectedView.setPadding( selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                selectedView.setBackgroundResource( R.drawable.bg_border_yellow_overlay );
                this.selectedView = selectedView;
                return;
            }

            // Tapping the selected tile again clears the selection and restores the resting
            // background and padding.
            if (this.firstSelected.row == selectedCell.row && this.firstSelected.col == selectedCell.col) {
                this.firstSelected = null;
                this.selectedView = null;
                selectedView.setBackgroundResource( R.drawable.bg_item_character);
                selectedView.setPadding( this.normalPadding, this.normalPadding, this.normalPadding, this.normalPadding);
                return;
            }

            // A tile of another value moves the highlight to it, and that tile becomes the new
            // first selection; the adapter's own Cell object is kept, not a copy.
            if (this.firstSelected.value != selectedCell.value) {
                this.selectedView.setBackgroundResource( R.drawable.bg_item_character );
                this.selectedView.setPadding( normalPadding, normalPadding, normalPadding, normalPadding);
                this.firstSelected = selectedCell;
                selectedView.setPadding( selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                selectedView.setBackgroundResource( R.drawable.bg_border_yellow_overlay );
                this.selectedView = selectedView;
                return;
            }

            // Equal value: the second tile is copied the same way as the first.
            this.secondSelected = new Cell(selectedCell.row, selectedCell.col);
            this.secondSelected.position = selectedCell.position;
            this.secondSelected.value = selectedCell.value;

            // A null route leaves the board untouched; the first tile stays highlighted and
            // validMove stays false, which plays the failed-click sound.
            Link path = PathFinder.findConnection( this.board , firstSelected , secondSelected );
            if( path != null ) {
                validMove = true;
                SoundManager.playLine();
                selectedView.setPadding( this.selectedPadding, this.selectedPadding, this.selectedPadding, this.selectedPadding );
                selectedView.setBackgroundResource( R.drawable.bg_border_yellow_overlay );

                // The route runs A to B to C to D, with B and C the corners given by the Link.
                Cell pointA = firstSelected;
                Cell pointB = path.corner1;
                Cell pointC = path.corner2;
                Cell pointD = secondSelected;

                // Vẽ đường
                int offsetLeft1 = 0, offsetTop1 = 0;
                int offsetLeft2 = 0, offsetTop2 = 0;

                // Views are found by adapter position. If any of the four is not laid out, no line
                // is drawn, but the match is still applied below.
                View v1 = layoutManager.findViewByPosition(pointA.position);
                View v2 = layoutManager.findViewByPosition(pointB.position);
                View v3 = layoutManager.findViewByPosition(pointC.position);
                View v4 = layoutManager.findViewByPosition(pointD.position);
                if (v1 != null && v2 != null && v3 != null && v4 != null) {
                    // Location 1
                    final int[] location1 = new int[2];
                    final int[] location2 = new int[2];
                    final int[] location3 = new int[2];
                    final int[] location4 = new int[2];

                    // Window coordinates are the same space as the screen-sized bitmap drawn
                    // below.
                    v1.getLocationInWindow(location1);
                    v2.getLocationInWindow(location2);
                    v3.getLocationInWindow(location3);
                    v4.getLocationInWindow(location4);

                    // V2
                    if (pointB.row == cornerStart.row) {
                        // A corner on the top row moves down a quarter cell, on the left column
                        // right, on the right column left, and on the bottom row up. This keeps
                        // the line toward the board. Only the first test that holds applies, so a
                        // corner in the top-left cell moves only down.
                        offsetTop1 = quarterCell;
                    } else if (pointB.col == cornerStart.col) {
                        offsetLeft1 = quarterCell;
                    } else if ( pointB.col == cornerEnd.col) {
                        offsetLeft1 = -quarterCell;
                    } else if( pointB.row == cornerBottom.row ) {
                        offsetTop1 = -quarterCell;
                    }
                    // C takes B's shift on the axis they share, so the B–C segment stays straight:
                    // on the same row it gets the same vertical shift, and in the same column the
                    // same horizontal shift.
                    if (pointC.row == pointB.row) {
                        offsetTop2 = offsetTop1;
                    } else if (pointC.col == pointB.col) {
                        offsetLeft2 = offsetLeft1;
                    }

                    // Tính toạ độ tâm của icon và các offset lúc nối đường

                    int centerX1 = location1[0] + halfCell;
                    // Centre = window position + halfCell: a tile at (100, 400) with halfCell 52
                    // has its centre at (152, 452).
                    int centerY1 = location1[1] + halfCell;
                    int centerX2 = location2[0] + halfCell + offsetLeft1;
                    int centerY2 = location2[1] + halfCell + offsetTop1;
                    int centerX3 = location3[0] + halfCell + offsetLeft2;
                    int centerY3 = location3[1] + halfCell + offsetTop2;
                    int centerX4 = location4[0] + halfCell;
                    int centerY4 = location4[1] + halfCell;

                    // Tạo Bitmap để vẽ đường nối
                    Bitmap linkBitmap = Bitmap.createBitmap(screenSize[0], screenSize[1], Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(linkBitmap);
                    canvas.drawColor(Color.TRANSPARENT);

                    // Vẽ đường màu đỏ
                    Paint redLine = new Paint();
                    redLine.setColor(Color.RED);
                    redLine.setStyle(Paint.Style.STROKE);
                    redLine.setStrokeWidth(lineWidth1);
                    int realPointB2X = centerX2;
                    int realPointB2Y = centerY2;
                    int realPointC3X = centerX3;
                    int realPointC3Y = centerY3;
                    // The middle segment is stretched by lineOffset1 past both corners along its
                    // direction, so its square ends cover the joints. Equal Y values mean a
                    // horizontal segment; anything else is treated as vertical. For example, B at
                    // x = 200 and C at x = 500 with a 12 px offset draw from 188 to 512.
                    if (centerY2 == centerY3) {
                        if (centerX2 < centerX3) {
                            realPointB2X = realPointB2X - lineOffset1;
                            realPointC3X = realPointC3X + lineOffset1;
                        } else {
                            realPointB2X = realPointB2X + lineOffset1;
                            realPointC3X = realPointC3X - lineOffset1;
                        }
                    } else {
                        if (centerY2 < centerY3) {
                            realPointB2Y = realPointB2Y - lineOffset1;
                            realPointC3Y = realPointC3Y + lineOffset1;
                        } else {
                            realPointB2Y = realPointB2Y + lineOffset1;
                            realPointC3Y = realPointC3Y - lineOffset1;
                        }
                    }
                    // Three segments: A to B, the stretched B to C, and C to D.
                    canvas.drawLine(centerX1, centerY1, centerX2, centerY2, redLine);
                    canvas.drawLine(realPointB2X, realPointB2Y, realPointC3X, realPointC3Y, redLine);
                    canvas.drawLine(centerX3, centerY3, centerX4, centerY4, redLine);

                    // Vẽ đường màu vàng
                    Paint yellowLine = new Paint();
                    // The thinner yellow line is drawn over the red one, so the red shows as an
                    // outline. Its middle segment is stretched by lineOffset2, half its own width,
                    // for the same reason.
                    yellowLine.setColor(Color.YELLOW);
                    yellowLine.setStyle(Paint.Style.STROKE);
                    yellowLine.setStrokeWidth(lineWidth2);
                    realPointB2X = centerX2;
                    realPointB2Y = centerY2;
                    realPointC3X = centerX3;
                    realPointC3Y = centerY3;
                    if (centerY2 == centerY3) {
                        if (centerX2 < centerX3) {
                            realPointB2X = realPointB2X - lineOffset2;
                            realPointC3X = realPointC3X + lineOffset2;
                        } else {
                            realPointB2X = realPointB2X + lineOffset2;
                            realPointC3X = realPointC3X - lineOffset2;
                        }
                    } else {
                        if (centerY2 < centerY3) {
                            realPointB2Y = realPointB2Y - lineOffset2;
                            realPointC3Y = realPointC3Y + lineOffset2;
                        } else {
                            realPointB2Y = realPointB2Y + lineOffset2;
                            realPointC3Y = realPointC3Y - lineOffset2;
                        }
                    }

                    canvas.drawLine(centerX1, centerY1, centerX2, centerY2, yellowLine);
                    canvas.drawLine(realPointB2X, realPointB2Y, realPointC3X, realPointC3Y, yellowLine);
                    canvas.drawLine(centerX3, centerY3, centerX4, centerY4, yellowLine);

                    // Hiển thị đường lên bảng
                    BitmapDrawable ob = new BitmapDrawable( getResources() , linkBitmap );
                    // The line stays on the board container until animatePath sets the background
                    // back to null.
                    constraintLayoutBoard.setBackground( ob );
                }

                // Copies are taken because firstSelected and secondSelected are cleared before the
                // delayed animation reads them.
                final Cell viewCell1 = firstSelected.copy();
                final Cell viewCell2 = secondSelected.copy();
                remainingPairs -= 2;

                // Zeroed grid cells count as empty for hasPlayableMove, reshuffleBoard and
                // refreshBoard.
                board.grid[firstSelected.row][firstSelected.col] = 0;
                board.grid[secondSelected.row][secondSelected.col] = 0;

                boardAdapter.clearPair(firstSelected, secondSelected);

                firstSelected = null;
                secondSelected = null;
                selectedView = null;

                // Score
                levelScore += 10;
                GameData data = GameData.getOne(GameData.class, "config_key=?", "db.key.score" );
                if (data == null) {
                    data = new GameData("db.key.score", "10");
                }
                else{
                    int score = Integer.parseInt(data.configValue);
                    score += 10;
                    data.configValue = String.valueOf(score);
                }
                data.save();

                // Moves the collect label from its layout position by the negated collectOffset
                // over 1.3 s; it is visible only while it moves.
                TranslateAnimation translateAnimation = new TranslateAnimation( 0 , -collectOffset[0] , 0 , -collectOffset[1] );
                translateAnimation.setDuration( 1300 );
                translateAnimation.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart( Animation animation ) {
                        textViewCollectPoint.setVisibility( View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd( Animation animation ) {
                        textViewCollectPoint.setVisibility( View.INVISIBLE);

                        // Update score
                        {
                            // The score label changes only when the flying label lands, reading
                            // the total already saved above.
                            int score = Integer.parseInt( GameData.getDataValue( "db.key.score" , "0" ) );
                            if( PlayFragment.this.textViewScore != null ) {
                                PlayFragment.this.textViewScore.setText(Utils.format( "%,d" , score ));
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat( Animation animation ) {

                    }
                } );
                textViewCollectPoint.startAnimation( translateAnimation );

                // Xoá cặp trên màn hình với hiệu ứng
                this.timerHandler.postDelayed( () -> animatePath(viewCell1, viewCell2), 100);
            }

            // Reached with validMove false when the equal-value tiles have no route.
            if(!validMove) {
                SoundManager.playClick( false );
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Play Boom GIF on 2 cells.
     */

    private void animatePath(Cell cell1, Cell cell2) {
        // Views are looked up again by position because the layout may have changed during the 100
        // ms delay.
        ImageView cellView1 = (ImageView) layoutManager.findViewByPosition(cell1.position);
        ImageView cellView2 = (ImageView) layoutManager.findViewByPosition(cell2.position);
        // The line bitmap is removed whether or not the explosion can be shown.
        constraintLayoutBoard.setBackground(null);
        // The explosion plays only with the GIF loaded and both views found; the same GifDrawable
        // instance is set on both tiles.
        if( boomGif != null && cellView1 != null && cellView2 != null){
            SoundManager.playBomb();
            cellView1.setBackground(null);
            cellView2.setBackground(null);

            cellView1.setImageDrawable(boomGif);
            cellView2.setImageDrawable(boomGif);
        }
        // hidePair runs 200 ms later even when a view is null, so the win and reshuffle checks
        // always happen.
        this.timerHandler.postDelayed( () -> {
            hidePair( cellView1 , cellView2 );
        } , 200 );
    }

    // Kiểm tra xong, ẩn cặp
    private void hidePair(ImageView selectedView1, ImageView selectedView2){

        // Kiểm tra xong, ẩn cặp
        if( selectedView1 != null ){
            // INVISIBLE keeps the cell's space, so the rest of the grid does not shift.
            selectedView1.setVisibility( View.INVISIBLE );
        }
        if( selectedView2 != null ) {
            selectedView2.setVisibility( View.INVISIBLE );
        }

        // 4. Nếu hết cặp, chuyển sang level mới
        if( remainingPairs <= 0 ) {
            // Level cleared: stops the music, plays the win sound and works out stars from the
            // time left.
            SoundManager.stopBgm();
            SoundManager.playResult( true );

            // Result
            stars=3;

            // On a 16x9 board, 40000 ms left gives 1 star (≤ 45900), 60000 gives 2 (≤ 86400) and
            // 100000 gives 3. A boundary value counts toward fewer stars, matching the >= test
            // that lights the icons.
            if( this.timeLeft <= Constants.durationMedium ) {
                stars=1;
            }
            else if( this.timeLeft <= Constants.durationDay ) {
                stars=2;
            }

            /* Cập nhật số sao vào database */
            {
                // Stars are stored as one comma-separated list with one entry per level, starting
                // at level 1.
                GameData data = GameData.getOne(GameData.class, "config_key=?", "db.key.stars");
                if (data == null) {
                    data = new GameData("db.key.stars", String.valueOf(stars));
                } else {
                    String[] starsStr = data.configValue.split(",");
                    // A list shorter than the level gets the result appended: "3,2" after level 3
                    // with 1 star becomes "3,2,1". Otherwise entry level - 1 is replaced: the same
                    // list after level 1 with 1 star becomes "1,2".
                    if (starsStr.length < level) {
                        data.configValue = data.configValue + "," + stars;
                    } else {
                        starsStr[level-1] = String.valueOf(stars);
                        data.configValue = Utils.join(",", starsStr);
                    }
                }
                data.save();
            }

            // Lưu level + 1, tính level highest
            {
                // The next level is stored as current and, when higher than the stored maximum, as
                // the highest level too.
                this.level++;
                GameData data = GameData.getOne(GameData.class, "config_key=?", "db.key.current.level");
                if (data == null) {
                    (new GameData("db.key.current.level", String.valueOf(this.level))).save();
                } else {
                    data.configValue = String.valueOf(this.level);
                    data.save();
                }

                {
                    data = GameData.getOne(GameData.class, "config_key=?", "db.key.highest.level");
                    if (data == null) {
                        (new GameData("db.key.highest.level", String.valueOf(this.level))).save();
                    } else {
                        if (this.level > Integer.parseInt(data.configValue)) {
                            data.configValue = String.valueOf(this.level);
                            data.save();
                        }
                    }
                }
            }

            // Dừng đồng hồ bấm giờ
            cancelTimer();

            // Shows the level-complete image in a full-screen dialog that cannot be cancelled.
            ImageView messageView = new ImageView(getActivity());
            messageView.setImageResource(R.drawable.text_level_completed);

            AlertDialog alertDialog = new AlertDialog
                    .Builder(getActivity()).setCancelable(false).setView(messageView).create();
            // The dialog's window uses the DialogAnimation style for its enter and exit
            // transitions.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            DialogUtils.showFullScreen( alertDialog );

            // After 2 s the dialog gives way to the win screen; the return skips the reshuffle
            // check.
            new Handler()
                    .postDelayed(() -> {
                        this.showResult(alertDialog);
                    }, 2000);
            return;
        }

        // 5. Nếu không còn nước đi, xáo trộn lại bàn cờ
        if (!hasPlayableMove()) {
            // Reached only while pairs remain and no inner pair connects.
            reshuffleBoard();
        }
    }

    /**
     * Passes the level score and stars to the activity's winFragment as arguments and shows it.
     */
    private void showResult(AlertDialog alertDialog) {
        alertDialog.dismiss();

        MainActivity activity = (MainActivity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putInt("levelScore", levelScore);
        bundle.putInt("levelStars", stars);
        activity.winFragment.setArguments(bundle);
        activity.showFragment(activity.winFragment);
    }
    /** Timer */
    private final android.os.Handler timerHandler = new android.os.Handler() {
        // Receives each tick from GameTimer.onTick as a Bundle under "millis", then updates the
        // clock text, the bar and both star icons.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // Hiện thời gian lên màn hình
            long millisLeft = bundle.getLong("millis");

            // Sets the clock text from the milliseconds left, for example "01:30".
            setTimerText( millisLeft );

            // Vẽ progress

            if( progressBarTimer != null ) {
                // The progress is the milliseconds left, which fits because the bar's max is the
                // level length.
                progressBarTimer.setProgress((int) millisLeft);

                // On a 16x9 board, 90000 ms left lights both stars, 60000 only the second, and
                // 40000 neither.
                if( millisLeft >= threeStarTime ) {
                    imageViewStar3.setImageResource( android.R.drawable.btn_star_big_on );
                }
                else{
                    imageViewStar3.setImageResource( android.R.drawable.btn_star_big_off );
                }

				if( millisLeft >= twoStarTime ) {
					imageViewStar2.setImageResource( android.R.drawable.btn_star_big_on );
				}
				else{
					imageViewStar2.setImageResource( android.R.drawable.btn_star_big_off );
				}
            }

        }
    };

    // Lưu lại thời gian còn lại để làm tiếp sau khi tạm dừng
    private long timeLeft;
    /**
     * Shows whole minutes and the seconds left over, with any part of a second dropped: 125000 ms
     * is 2 min and 125 - 120 = 5 s, so "02:05", and 59999 ms shows "00:59".
     */
    private void setTimerText(long timeLeft) {
        final String hms = Utils.format( "%02d:%02d" ,
                TimeUnit.MILLISECONDS.toMinutes(timeLeft),
                TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));

        // Checks the view, since ticks can arrive while the bound view is null.
        if(this.textViewTimer != null){
            this.textViewTimer.setText(hms);
        }
    }

    /**
     * Cancels any running timer first, so two never tick at once. A duration of zero or less
     * leaves the clock stopped and timeLeft unchanged, so resuming after time ran out does not
     * restart it.
     */
    private void startTimer(long duration){
        cancelTimer();

        if( duration > 0L ) {
            timeLeft = duration;
            timer = new GameTimer( duration );
            timer.start();
        }
    }

    /**
     * Counts the level down and feeds each tick to timerHandler; onFinish shows the time-out
     * result unless the level is already cleared.
     */
    class GameTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         */
        GameTimer(long millisInFuture) {
            // Ticks every 1000 ms.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Updated on each tick, so a stop keeps the last tick's value, up to a second more
            // than the real time left.
            timeLeft = millisUntilFinished;
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putLong( "millis" , millisUntilFinished );
            message.setData( bundle );
            // Each tick is sent as a new Message with the milliseconds in its Bundle.
            if( timerHandler != null ) {
                timerHandler.sendMessage( message );
            }
        }

        /**
         * Time is up: zeroes timeLeft and the bar. With pairs left, it shows the fail dialog and
         * then the lost screen.
         */
        @Override
        public void onFinish() {
            // Dừng đồng hồ bấm giờ
            cancelTimer();

            timeLeft = 0;

            if( progressBarTimer != null ){
                progressBarTimer.setProgress( 0 );
            }

            // If the level is already cleared, no fail result is shown.
            if( remainingPairs <=  0 ) {
                // Game Win
                return;
            }

            // Hết thời gian
            stars = 0;
            SoundManager.stopBgm();
            SoundManager.playResult( false );

            // Result
            {
                // Only shows the result while the fragment is attached; otherwise nothing follows
                // the time-out.
                if( PlayFragment.this.getContext() != null ) {
                    ImageView messageView = new ImageView( ( PlayFragment.this.getContext() ) );
                    messageView.setImageResource( R.drawable.text_level_fail );

                    AlertDialog alertDialog = new AlertDialog.Builder( PlayFragment.this.getActivity() )
                            .setCancelable(false).setView( messageView ).create();

                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    DialogUtils.showFullScreen( alertDialog );

                    // Hiển thị 1 thời gian rồi chuyển sang màn hình kết quả
                    new Handler()
                            .postDelayed(() -> showFailResult(alertDialog), 2000);
                }
            }
        }

        /**
         * Passes the level score and 0 stars to the activity's lostFragment and shows it.
         */
        private void showFailResult(AlertDialog alertDialog) {
            alertDialog.dismiss();

            MainActivity activity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            bundle.putInt("levelScore", levelScore);
            bundle.putInt("levelStars", 0);
            activity.lostFragment.setArguments(bundle);
            activity.showFragment(activity.lostFragment);
        }
    }

    /**
     * Stops the running timer without touching timeLeft, so a later startTimer(timeLeft) resumes.
     * With no timer created it does nothing.
     */
    final void cancelTimer(){
        if( timer != null ) {
            timer.cancel();
        }
    }

    /**
     * Shows a toast when a connectivity change leaves no active Wi-Fi or mobile network.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            //Kiem tra ket noi mang
            int connectType = 0; // 0 Not connection; 1 WIFI; 2 Mobile;
            if( connectivityManager != null ) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if( networkInfo != null ) {
                    if( networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                        connectType = 1;
                    }
                    else if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
                        connectType = 2;
                    }
                }
            }

            if( connectType==1 ) {
                connectType = 1;
            } else if( connectType==2 ) {
                connectType = 2;
            }
            else{
                connectType = 0;
            }

            String msg = "";
            // Only CONNECTIVITY_ACTION can produce the toast; Wi-Fi state broadcasts, though
            // registered, have no effect.
            if( ConnectivityManager.CONNECTIVITY_ACTION.equals( intent.getAction() ) ) {

                // Hiển thị toast
                if( connectType==0 ) {
                    msg = " No network connection!";
                }

                if( ! Utils.isBlank( msg ) ) {
                    Logger.showToast( getActivity() , msg );
                }
            }
        }
    }
    /**
     * A single instance, registered in onResume and unregistered in onPause.
     */
    private final NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Logs "onResume". Music restarts only after a background stop, and not while the pause dialog
     * holds it. The receiver registered here must be unregistered in onPause(); unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log( TAG , "onResume" );
        if(inBackground && ! paused) {
            // Bật lại music
            inBackground = false;
            SoundManager.playBgm();
        }

        // Register broadcast receiver
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
            intentFilter.addAction( WifiManager.WIFI_STATE_CHANGED_ACTION );
            if( getContext() != null ) {
                getContext().registerReceiver(networkReceiver, intentFilter);
            }
        }
    }

    /**
     * Set in onPause and cleared in onResume when music restarts, so music resumes only after a
     * real trip to the background.
     */
    private boolean inBackground = false;

    @Override
    public void onPause() {
        // Mirrors onResume: pauses music and unregisters the receiver registered there.
        super.onPause();
        // Tắt music
        inBackground = true;
        SoundManager.pauseBgm();
        // Unregister broadcast receiver
        if( getContext() != null ) {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so no tick reaches the destroyed views, and releases the ads.
        Logger.log( TAG , "onDestroy" );
        SoundManager.stopBgm();
        cancelTimer();
        adController.destroyAllAds();
        adController = null;
        super.onDestroy();
    }

    /**
     * Opens the music, sound and quit popup under the settings button. The timer keeps running
     * while it is open.
     */
    @OnClick(R.id.buttonSettings)
    public void onSettingsClick(View anchorView) {
        try {
            // The popup and its listeners are built on first use and reused afterwards.
            if (settingsPopup == null) {
                // Inflate the popup_game_setting_play.xml
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View layout = layoutInflater.inflate( R.layout.popup_game_setting_play , null , false);

                // Creating the PopupWindow
                settingsPopup = new PopupWindow( layout , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
                // The transparent background plus outside touch lets a tap outside the popup
                // dismiss it.
                settingsPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT) );
                settingsPopup.setOutsideTouchable( true );

                // Each dismissal records the time that the 300 ms reopen guard below checks.
                settingsPopup.setOnDismissListener(this::recordPauseTime);

                // Option 1: setMusicSettings image button
                musicButton = layout.findViewById(R.id.buttonMusicPlay);

                // Option 2: setSoundSettings image button
                soundButton = layout.findViewById(R.id.buttonSoundPlay);

                // Option 3: Quit level
                ImageView quitButton = layout.findViewById(R.id.buttonQuitLevel);

                // Click
                musicButton.setOnClickListener(this::onPopupItemClick);
                soundButton.setOnClickListener(this::onPopupItemClick);
                quitButton.setOnClickListener(this::onPopupItemClick);
            }

            // Within 300 ms of a dismissal the tap is ignored, so a tap on this button that
            // dismissed the popup as an outside touch does not reopen it at once.
            if( (! settingsPopup.isShowing()) && (System.currentTimeMillis() - this.lastPauseTime > 300) ) {
                settingsPopup.showAsDropDown(anchorView);
                // Show image

                String musicMode = GameData.getDataValue( "music.mode" , "ON" );
                String soundMode = GameData.getDataValue( "sound.mode" , "ON" );

                musicButton.setImageResource( musicMode.equalsIgnoreCase( "ON" ) ? R.drawable.ic_music_on : R.drawable.ic_music_off );
                soundButton.setImageResource( soundMode.equalsIgnoreCase( "ON" ) ? R.drawable.ic_sound_on : R.drawable.ic_sound_off );
            }
        }
        catch( Exception e ) {
            Logger.log( TAG , "onSettingsClick: " + e.toString() );
        }
    }

    private void recordPauseTime() {
        this.lastPauseTime = System.currentTimeMillis();
    }

    /**
     * Toggles music or sound, or asks before quitting; the popup is closed after every item.
     */
    private void onPopupItemClick(View view) {

        switch (view.getId()){
            case R.id.buttonMusicPlay:
                // Saves the opposite of the stored music mode, sets SoundManager.musicOn and stops
                // or starts the music; the icon then shows the new state.
                boolean musicOn = GameData.getDataValue( "music.mode" , "ON" ).equalsIgnoreCase( "ON" );
                if( musicOn ){
                    GameData data = new GameData( "music.mode" , "OFF" );
                    data.save();
                    SoundManager.musicOn = false;
                    SoundManager.stopBgm();
                }
                else{
                    GameData data = new GameData( "music.mode" , "ON" );
                    data.save();
                    SoundManager.musicOn = true;
                    SoundManager.playBgm();
                }
                musicButton.setImageResource( (musicOn ? R.drawable.ic_music_off : R.drawable.ic_music_on) );
                break;

            case R.id.buttonSoundPlay:
                // Saves the opposite of the stored sound mode and sets SoundManager.soundOn; the
                // icon follows that flag.
                boolean soundOn = GameData.getDataValue( "sound.mode" , "ON" ).equalsIgnoreCase( "ON" );
                if( soundOn ){
                    GameData data = new GameData( "sound.mode" , "OFF" );
                    data.save();
                    SoundManager.soundOn = false;
                }
                else{
                    GameData data = new GameData( "sound.mode" , "ON" );
                    data.save();
                    SoundManager.soundOn = true;
                }

                soundButton.setImageResource( (SoundManager.soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off) );
                break;

            // Asks for confirmation in a full-screen dialog that cannot be cancelled; the timer
            // keeps running while it is open.
            case R.id.buttonQuitLevel:

                AlertDialog alertDialog = new AlertDialog
                        .Builder(getActivity()).setCancelable(false).create();

                View quitView = getActivity().getLayoutInflater()
                        .inflate(R.layout.popup_quit, null, false);
                alertDialog.setView(quitView);

                DialogUtils.showFullScreen( alertDialog );

                TextView textViewTitle = quitView.findViewById(R.id.textViewPopupTitle);
                textViewTitle.setText(R.string.abort_level);

                TextView textViewMessage = quitView.findViewById(R.id.textViewPopupMessage);
                textViewMessage.setText(R.string.msg_abort_level);

                ImageView buttonPopupQuit = quitView.findViewById(R.id.imageViewQuitOK);
                buttonPopupQuit.setOnClickListener(
                        v -> {
                            onQuitConfirm(alertDialog , v);
                        });

                ImageView buttonPopupCancel = quitView.findViewById(R.id.imageViewQuitCancel);
                buttonPopupCancel.setOnClickListener(
                        v -> {
                            onQuitCancel(alertDialog , v );
                        });
                break;
        }

        // Closing the popup here also updates lastPauseTime through its dismiss listener.
        if( this.settingsPopup != null ) {
            this.settingsPopup.dismiss();
        }
    }

    /**
     * Stops the clock and returns to the level list.
     */
    private void onQuitConfirm(AlertDialog alertDialog , View v) {
        alertDialog.dismiss();

        cancelTimer();

        // Show level fragment
        ( (MainActivity) getActivity() ).showLevelFragment();
    }

    /**
     * Static because it only closes the dialog; the game carries on.
     */
    private static void onQuitCancel(AlertDialog alertDialog , View v) {
        alertDialog.dismiss();
    }

    @OnClick(R.id.buttonPause)
    public void onGamePauseClick(){
        // Ignores a repeated tap so that only one pause dialog opens.
        if( Utils.isDoubleClick() ) return;
        SoundManager.playClick( true );
        SoundManager.pauseBgm();
        // paused stops onResume() from restarting music while this dialog is open.
        paused = true;
        // Dừng đồng hồ bấm giờ
        cancelTimer();

        AlertDialog alertDialog = new AlertDialog
                .Builder(getActivity()).setCancelable(false).create();

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.popup_pause, null, false);
        alertDialog.setView( view );

        DialogUtils.showFullScreen( alertDialog );

        TextView buttonResume = view.findViewById(R.id.textViewResume);
        buttonResume.setOnClickListener(
                v -> {
                    onResumeClick( alertDialog , v );
                });

        TextView buttonAbort = view.findViewById(R.id.textViewAbort);
        buttonAbort.setOnClickListener(
                v -> {
                    onAbortClick( alertDialog , v );
                });

    }

    /**
     * Clears paused before restarting, so a later onResume can bring music back, then restarts the
     * clock from timeLeft.
     */
    private void onResumeClick(AlertDialog alertDialog, View v) {
        paused = false;
        alertDialog.dismiss();
        // Resume timer
        startTimer(timeLeft);
        SoundManager.playBgm();
    }

    /**
     * Clears paused, closes the dialog and leaves for the level list.
     */
    private void onAbortClick(AlertDialog alertDialog, View v){
        paused = false;
        alertDialog.dismiss();
        // Show level fragment
        ( (MainActivity) getActivity() ).showLevelFragment();
    }

    @OnClick(R.id.buttonHelp)
    public void onGameHelpClick(){
        if(Utils.isDoubleClick()) return;
        SoundManager.playClick(true);
        // With no hints left, a rewarded ad of type 2 is offered instead; onRewardEarned then adds
        // a hint.
        int gameHelpCount = Integer.parseInt(GameData.getDataValue("db.key.help.count", "0"));
        if(gameHelpCount <= 0) {
            // Xem Ads nhận gợi ý
           showRewardAd(2);
           return;
        }

        // Scans the adapter's cells in list order, pairing each cell with every later one, and
        // uses the first pair PathFinder connects. Matching values are left to PathFinder.
        ArrayList<Cell> cellList = boardAdapter.items;
        if (cellList != null && !cellList.isEmpty()) {
            int numCells = cellList.size();

            hint:
            for (int i = 0; i < numCells - 1; i++) {
                Cell cell1 = cellList.get(i);
                if (cell1.value == 0) continue; // bỏ qua ô trống

                for (int j = i + 1; j < numCells; j++) {
                    Cell cell2 = cellList.get(j);
                    if (cell2.value <= 0 ) continue; // bỏ qua ô trống

                    if ( PathFinder.findConnection(this.board, cell1, cell2) != null) {
                        // A hint is used up only when a pair is found. The new count is saved only
                        // if its row already exists.
                        gameHelpCount--;
                        // Lưu lại
                        GameData data = GameData.getOne(GameData.class, "config_key=?", "db.key.help.count" );
                        if (data != null) {
                            data.configValue = String.valueOf(gameHelpCount);
                            data.save();
                        }


						// At zero the label goes back to "1" with the plus icon, marking that the
						// next press plays an ad.
						if( this.textViewHelpCount != null) {
							if(gameHelpCount <= 0){
								this.textViewHelpCount.setText( "1" );
								imageViewHelp.setImageResource( R.drawable.ic_lightbulb_plus );
							}
							else {
								this.textViewHelpCount.setText( String.valueOf( gameHelpCount ) );
								imageViewHelp.setImageResource( R.drawable.ic_lightbulb );
							}
						}

                        // Chợp tắt cặp là gợi ý
                        ImageView imageView1 = (ImageView) layoutManager.findViewByPosition(cell1.position);
                        ImageView imageView2 = (ImageView) layoutManager.findViewByPosition(cell2.position);

                        // The blink needs both views on screen; the hint is counted even when they
                        // are not.
                        if (imageView1 != null && imageView2 != null) {
                            final BlindTask blindTask = new BlindTask(imageView1, imageView2);
                            blindTask.execute();
                        }
                        // The labelled break leaves both loops. When no pair connects, the hint
                        // count stays unchanged.
                        break hint; // Tìm được, break out
                    }
                }
            }
        }
    }

    /**
     * A rewarded ad of type 1; onRewardEarned then adds 30 s.
     */
    @OnClick(R.id.buttonAddTime)
    public void onAddTimeClick(){
        // Xem Ads
        showRewardAd(1);
    }

    /**
     * The timer stops only when an ad is ready; onRewardedVideoClosed restarts it.
     */
    private void showRewardAd(int type){
        // Xem Ads
        try {
            if (adController.isRewardedVideoReady()) {
                // Dừng thời gian đếm ngược
                this.cancelTimer();
                // The type comes back in onRewardEarned to pick the reward.
                adController.showRewardedVideo(type);
            }
            else{
                // When no video is ready, only a toast appears and the clock keeps running.
                Logger.showToast(getActivity(), "No reward at moment!");
            }
        }
        catch(Exception e){
            Logger.log( e.toString() );
        }
    }

    // Task nhấp nháy cặp ô gợi ý ( HINT )
    class BlindTask extends AsyncTask<Void, Boolean, Void> {
        /**
         * Blinks a hinted pair: doInBackground sleeps on a worker thread and publishes on or off
         * states, and onProgressUpdate applies them to the views on the UI thread.
         */
        private final ImageView firstView;
        private final ImageView secondView;

        private BlindTask(ImageView firstView, ImageView secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        protected Void doInBackground( Void... voids ) {
            try {
                // On 300 ms, off 200 ms, on 300 ms, off 200 ms, then on, so the pair ends
                // highlighted after about one second. An interruption logs the error and ends the
                // sequence early.
                publishProgress( true );
                Thread.sleep( 300 );

                // Bỏ background
                publishProgress( false );
                Thread.sleep( 200 );

                publishProgress( true );
                Thread.sleep( 300 );

                // Bỏ background
                publishProgress( false );
                Thread.sleep( 200 );

                publishProgress( true );
            } catch (Exception e) {
                Logger.log("BlindTask error: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On means a green border with 3 dp padding; off means no background with the resting
            // 1 dp padding.
            if( values[0] ) {
                // Bật background lên
                firstView.setPadding( selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                firstView.setBackgroundResource(R.drawable.bg_border_green);
                secondView.setPadding( selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                secondView.setBackgroundResource(R.drawable.bg_border_green);
            }
            else {
                // Bỏ background
                firstView.setPadding( normalPadding, normalPadding, normalPadding, normalPadding);
                firstView.setBackground(null);
                secondView.setPadding( normalPadding, normalPadding, normalPadding, normalPadding);
                secondView.setBackground(null);
            }
        }
    }

    private final int stateOne = 1;
    private final int stateTwo = 2;
}
