package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for androidx's FragmentTransaction, by the shrunk name the game calls. */
public class n {
    /** Animation resources, 0 for none: e_3 enter (played on the added view), f exit, g and h pop. */
    public int e_3, f, g, h;

    private final i manager;
    private final List<Runnable> ops = new ArrayList<>();

    n(i manager) {
        this.manager = manager;
    }

    /** Queues the removal of the fragment. */
    public n a(c fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /** Queues adding the fragment into the container; op 2 replaces what the container holds. */
    public n a(int containerId, c fragment, String tag, int op) {
        // e_3 is read when the op runs, so it may be set after this call.
        ops.add(() -> manager.add(containerId, fragment, op == 2, e_3));
        return this;
    }

    /** Commits now, running the queued ops in order. */
    public int b() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return -1;
    }
}
