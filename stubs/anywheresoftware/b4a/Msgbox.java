// Stand-in for the B4A runtime's Msgbox: keeps the open dialogs so that a pausing activity can close them.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Msgbox {
    public static boolean isDismissing;
    static ArrayList<Dialog> dialogs = new ArrayList<>();

    /** Keeps the dialog until it is dismissed. */
    public static void register(Dialog d) {
        dialogs.add(d);
    }

    public static void dismiss(boolean onlyNonModal) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(dialogs)) {
            d.dismiss();
        }
        dialogs.clear();
    }

    /** Runs the main looper's messages here, as a modal dialog does, until done answers true. */
    public static void waitForModal(BooleanSupplier done) {
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!done.getAsBoolean()) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null) {
                    return;
                }
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
