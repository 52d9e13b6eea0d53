package com.ixdaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdaro.ad.AdManager;
import com.ixdaro.anti.AntiProcessPlugin;
import com.ixdaro.anti.dialog.AuthDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import anti.AntiServer;

import org.json.JSONObject;

/** Shared by the tests and the example: the game's ad callback, the main looper, the player's touches. */
public final class Host {

    /**
     * Each event reaches out as its name, a space and the JSON, e.g. "onFinish {}". The tests
     * compare these exact strings.
     */
    public static AdManager.AdCallBack callBack(Consumer<String> out) {
        return new AdManager.AdCallBack() {
            public void onStart(JSONObject result) {
                out.accept("onStart " + result);
            }

            public void onClick(JSONObject result) {
                out.accept("onClick " + result);
            }

            public void onFinish(JSONObject result) {
                out.accept("onFinish " + result);
            }
        };
    }

    /** Starts the anti-addiction stand-in on a free port and points the plug-in at it. */
    public static AntiServer antiServer(double minutes) throws IOException {
        // Port 0 lets the system pick a free port, so the real one is read back from the bound
        // address below.
        AntiServer server = new AntiServer(0, minutes);
        System.setProperty("anti.url", "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until done holds, for up to 5 s of real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give 5 s of real time. The sleep lets other threads post their
        // results before the looper runs them.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    public static List<View> withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    public static void click(View root, String text) {
        // get(0) throws when no view shows the text. Idling afterwards runs what the click posted.
        withText(root, text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An unverified player asks to play, gets the real-name dialog and submits it. */
    public static Dialog submit(String uid, String name, String idNum) throws InterruptedException {
        AntiProcessPlugin.getInstance().doQueryAuthInfo("biz", uid);
        // The dialog only appears once the query's answer has been handled on the main looper.
        idleUntil(() -> getLatestDialog() instanceof AuthDialog && getLatestDialog().isShowing());
        // The name and ID fields are taken as children 1 and 2 of the dialog's root layout, so
        // this depends on that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(name);
        ((EditText) form.getChildAt(2)).setText(idNum);
        click(form, "提交");
        // Until the reply is handled this is still the real-name dialog.
        return getLatestDialog();
    }
}
