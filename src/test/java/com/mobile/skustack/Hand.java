package com.mobile.skustack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The user's hand on the app under Robolectric: launches it from the manifest's launcher Activity (the
 * permissions it asks for granted, as a user would), follows the screens it starts and finishes, and
 * plays steps, one a line:
 * <pre>
 * type ID_NAME TEXT      types TEXT into the view with that id name
 * click ID_NAME|TEXT     clicks the view with that id name, or else the one showing that text
 * menu TITLE|ID_NAME     chooses an options-menu or drawer item
 * back                   presses back
 * wait                   waits until the background calls are done
 * print                  prints the visible text of the screen (and of a dialog on top)
 * screenshot FILE.png    saves a picture of the screen
 * </pre>
 It is only the user's hand: all the work is the app's own code.
 */
public class Hand {

    /** What the app asks the user for at its start. */
    private static final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.ACCESS_WIFI_STATE};

    /** The started screens, the top one last. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Launches the app from its launcher Activity and waits until it stands still. */
    public Hand launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(PERMISSIONS);
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitForBackground();
        return this;
    }

    /** Plays one step and waits until the app stands still. */
    public Hand step(String line) throws Exception {
        play(line.trim());
        waitForBackground();
        return this;
    }

    private void play(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "type": {
                TextView v = (TextView) find(p[1], true);
                v.requestFocus();
                v.setText(p.length > 2 ? p[2] : "");
                break;
            }
            case "click": {
                String target = line.substring(6).trim();
                View v = find(target, true);
                if (v == null) v = find(target, false);
                if (v == null) throw new IllegalStateException("No view " + target);
                v.performClick();
                break;
            }
            case "menu": chooseMenuItem(line.substring(5).trim()); break;
            case "back": top().onBackPressed(); break;
            case "wait": break;
            case "print": print(); break;
            case "screenshot": screenshot(p[1]); break;
            default: throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    public Activity top() {
        return screens.peekLast().get();
    }

    private void push(Intent intent) {
        ActivityController<? extends Activity> c;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            c = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!screens.isEmpty()) screens.peekLast().pause();
        screens.addLast(c);
        c.setup().visible();
    }

    /** Follows what the app did: screens it started, screens that finished. */
    private boolean followScreens() {
        boolean changed = false;
        Activity top = top();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) next = shadowOf(top.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
                    if (c.get().getClass().getName().equals(next.getComponent().getClassName())) {
                        while (screens.peekLast() != c) screens.removeLast().pause().stop().destroy();
                        screens.removeLast().pause().stop().destroy();
                        break;
                    }
                }
            }
            push(next);
            return true;
        }
        while (screens.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = screens.removeLast();
            done.pause().stop().destroy();
            ActivityController<? extends Activity> under = screens.peekLast();
            int code = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            shadowOf(under.get()).receiveResult(done.getIntent(), code, data);
            under.resume();
            changed = true;
        }
        if (screens.size() == 1 && top().isFinishing()) {
            screens.removeLast().pause().stop().destroy();
            throw new IllegalStateException("The app closed its last screen");
        }
        return changed;
    }

    /** Runs the main looper until the background calls are done and the screen stands still. */
    private void waitForBackground() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = followScreens();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy || moved ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    public View find(String name, boolean byId) {
        for (View root : roots()) {
            View v = byId ? findById(root, name) : findByText(root, name);
            if (v != null) return v;
        }
        return null;
    }

    private View findById(View root, String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c == null ? v : c;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The dialogs showing, the newest first, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void chooseMenuItem(String name) {
        Activity a = top();
        NavigationView nav = findNavigation(a.getWindow().getDecorView());
        if (nav != null && choose(nav.getMenu(), name, a)) return;
        Menu menu = shadowOf(a).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (name.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    a.onOptionsItemSelected(item);
                    return;
                }
            }
        }
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0 || !shadowOf(a).clickMenuItem(id)) throw new IllegalStateException("No menu item " + name);
    }

    private static boolean choose(Menu menu, String name, Activity a) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String idName = item.getItemId() == 0 ? "" : a.getResources().getResourceEntryName(item.getItemId());
            if (name.equalsIgnoreCase(String.valueOf(item.getTitle())) || name.equals(idName)) {
                return menu.performIdentifierAction(item.getItemId(), 0);
            }
            if (item.hasSubMenu() && choose(item.getSubMenu(), name, a)) return true;
        }
        return false;
    }

    private static NavigationView findNavigation(View v) {
        if (v instanceof NavigationView) return (NavigationView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                NavigationView n = findNavigation(g.getChildAt(i));
                if (n != null) return n;
            }
        }
        return null;
    }

    /** The visible text of the screen, a dialog on top after it. */
    public String text() {
        StringBuilder out = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collectText(roots.get(i), out);
        return out.toString();
    }

    private static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectText(g.getChildAt(i), out);
        }
    }

    private void print() {
        System.out.println("[" + top().getClass().getSimpleName() + "]");
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) System.out.println("[dialog]");
            printText(roots.get(i), "  ");
        }
    }

    private static void printText(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = String.valueOf(t.getText()).trim();
            if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (!s.isEmpty()) System.out.println(indent + s.replace("\n", " / "));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printText(g.getChildAt(i), indent);
        }
    }

    private void screenshot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
