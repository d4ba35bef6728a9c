package com.mobile.skustack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The user's hand on the app under Robolectric: launches it from the manifest's launcher Activity (the
 * permissions it asks for granted, as a user would), follows the screens it starts and finishes, and
 * plays steps, one a line:
 * <pre>
 * type ID_NAME|#N TEXT   types TEXT into the view with that id name, or the Nth text field (#1 first) of
 *                        the dialog on top, else of the screen
 * scan ID_NAME|#N TEXT   types TEXT there and presses the scanner's Enter
 * click ID_NAME|TEXT     clicks the view with that id name, or else the one showing that text or
 *                        description; in a list, the row that shows it; also a popup menu's or an open
 *                        spinner's item (click the spinner first)
 * longclick ID_NAME|TEXT presses and holds it (a list row as above)
 * card N TITLE          taps the Nth button (1 first) of the card with that title (the buttons show icons)
 * tab TEXT|N             chooses the screen's tab with that title, or the Nth tab (1 first)
 * menu TITLE|ID_NAME     chooses an options-menu or drawer item
 * back                   presses back
 * wait                   waits until the background calls are done
 * pause SECONDS          lets the app's clock pass that long, then waits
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
            case "type": field(p[1]).setText(p.length > 2 ? p[2] : ""); break;
            case "scan": {
                TextView v = field(p[1]);
                v.setText(p.length > 2 ? p[2] : "");
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            }
            case "click": press(line.substring(6).trim(), false); break;
            case "longclick": press(line.substring(10).trim(), true); break;
            case "card": cardButton(p[2], Integer.parseInt(p[1])).performClick(); break;
            case "tab": chooseTab(line.substring(4).trim()); break;
            case "pause":
                waitForBackground();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(p[1]) * 1000)));
                break;
            case "menu": chooseMenuItem(line.substring(5).trim()); break;
            case "back": top().onBackPressed(); break;
            case "wait": break;
            case "print": print(); break;
            case "screenshot": screenshot(p[1]); break;
            default: throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /** The text field with that id name, or the Nth shown one (#1 first) of the dialog on top, else of the screen. */
    private TextView field(String name) {
        TextView v = null;
        if (name.startsWith("#")) {
            int n = Integer.parseInt(name.substring(1));
            for (View root : roots()) {
                List<View> fields = new ArrayList<>();
                collect(root, EditText.class, fields);
                if (!fields.isEmpty()) {
                    v = fields.size() >= n ? (TextView) fields.get(n - 1) : null;
                    break;
                }
            }
        } else {
            v = (TextView) find(name, true);
        }
        if (v == null) throw new IllegalStateException("No text field " + name);
        v.requestFocus();
        return v;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * Clicks, or presses and holds, the view with that id name or else the one showing that text: in a list,
     * its row, as a finger on the row does (a list's own item listeners, or the touch listeners of a
     * RecyclerView's rows); elsewhere the nearest view that takes clicks.
     */
    private void press(String target, boolean hold) throws InterruptedException {
        View v = find(target, true);
        if (v == null) v = find(target, false);
        if (v == null && !hold && chooseListItem(target)) return;
        if (v == null) throw new IllegalStateException("No view " + target);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View list = (View) c.getParent();
            if (hold ? c.isLongClickable() : c.isClickable()) {
                if (hold) c.performLongClick(); else c.performClick();
                return;
            }
            if (list instanceof android.widget.Spinner && !hold) { // a finger on a spinner's shown item opens it
                list.performClick();
                return;
            }
            if (list instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) list;
                int position = a.getPositionForView(c);
                long id = a.getItemIdAtPosition(position);
                if (!hold) a.performItemClick(c, position, id);
                else if (a.getOnItemLongClickListener() != null) a.getOnItemLongClickListener().onItemLongClick(a, c, position, id);
                else c.performLongClick();
                return;
            }
            if (list instanceof RecyclerView) {
                touch(list, c, hold);
                return;
            }
        }
        if (hold) v.performLongClick(); else v.performClick();
    }

    /** Taps the item showing that text in a popup's or dialog's list whose rows are not laid out yet. */
    private boolean chooseListItem(String text) {
        for (View root : roots()) {
            List<View> lists = new ArrayList<>();
            collect(root, AdapterView.class, lists);
            for (View l : lists) {
                AdapterView<?> a = (AdapterView<?>) l;
                for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++) {
                    if (text.equalsIgnoreCase(String.valueOf(a.getAdapter().getItem(i)).trim())) {
                        a.performItemClick(null, i, a.getItemIdAtPosition(i));
                        return true;
                    }
                }
            }
            if (root != top().getWindow().getDecorView()) break;
        }
        return false;
    }

    /** A finger on a list's row: down, held for a long press or not, up. */
    private static void touch(View list, View row, boolean hold) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, hold ? up : t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The Nth button (1 first) shown on the card that shows that title. */
    private View cardButton(String title, int n) {
        View v = null;
        List<View> cards = new ArrayList<>();
        for (View root : roots()) collect(root, CardView.class, cards);
        for (View card : cards) if (v == null && findByText(card, title) != null) v = card; // not the screen's title
        if (v == null) throw new IllegalStateException("No card " + title);
        List<View> buttons = new ArrayList<>();
        collect(v, View.class, buttons);
        buttons.remove(v);
        buttons.removeIf(b -> !b.hasOnClickListeners());
        if (buttons.size() < n) throw new IllegalStateException("No button " + n + " on the card " + title);
        return buttons.get(n - 1);
    }

    /**
     * Chooses the tab of the screen's tab strip that has that title (its text, its description, or the title
     * the screen gave its page, which the tab's icon shows), or the Nth (1 first).
     */
    private void chooseTab(String name) {
        List<View> strips = new ArrayList<>(), pagers = new ArrayList<>();
        collect(top().getWindow().getDecorView(), TabLayout.class, strips);
        collect(top().getWindow().getDecorView(), ViewPager.class, pagers);
        if (strips.isEmpty()) throw new IllegalStateException("No tabs");
        TabLayout tabs = (TabLayout) strips.get(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            String page = null;
            if (!pagers.isEmpty() && ((ViewPager) pagers.get(0)).getAdapter() instanceof FragmentPagerAdapter) {
                Bundle args = ((FragmentPagerAdapter) ((ViewPager) pagers.get(0)).getAdapter()).getItem(i).getArguments();
                page = args == null ? null : args.getString("title");
            }
            if (name.equalsIgnoreCase(String.valueOf(tab.getText())) || name.equalsIgnoreCase(String.valueOf(tab.getContentDescription()))
                    || name.equalsIgnoreCase(page) || name.equals(String.valueOf(i + 1))) {
                tab.select();
                return;
            }
        }
        throw new IllegalStateException("No tab " + name);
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

    /** Follows what the app did: screens it started, screens that finished (on top or under another). */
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
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            if (c != screens.peekLast() && c.get().isFinishing()) { // finished under another: gone, as on a phone
                screens.remove(c);
                c.stop().destroy();
            }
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

    /** How far ahead of a step the main thread's clock runs what the step posted to it (a delayed reload). */
    private static final long POSTED_WITHIN_MILLIS = 1000;

    /**
     * Runs the main looper until what the step started has ended and the screen stands still: the background
     * calls and threads of the app, and what it posted to the main thread's clock for the next second (which runs
     * then, the clock moving to it).
     */
    private void waitForBackground() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long until = SystemClock.uptimeMillis() + POSTED_WITHIN_MILLIS;
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = followScreens();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || tasksRunning() || backgroundRunning();
            if (!busy && !moved) {
                long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
                if (next > 0 && next <= until) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
                    moved = true;
                }
            }
            quiet = busy || moved ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        if (quiet < 3) System.err.println("Hand: the app is still busy after a minute");
    }

    /** Whether an AsyncTask the app started is on its way: the serial queue holds it from its start to its end. */
    private static boolean tasksRunning() {
        try {
            Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            active.setAccessible(true);
            return active.get(AsyncTask.SERIAL_EXECUTOR) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the app's work runs on another thread: a thread of its own (a print; not one that sleeps between its
     * rounds, as the cache's cleaner does), or a REST call on its way (OkHttp's threads rename themselves while they
     * run one; a web socket's reader, which runs as long as the socket is open, is no call).
     */
    private static boolean backgroundRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) continue;
            String stack = Arrays.toString(t.getValue());
            if (t.getKey().getName().startsWith("OkHttp") ? !stack.contains("loopReader") : stack.contains("com.mobile.skustack.")) return true;
        }
        return false;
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
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0) return null; // nor one slid out of sight, transparent
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())
                || text.equalsIgnoreCase(String.valueOf(v.getContentDescription()))) {
            return v;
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

    /** The popups (popup menus, open spinners) and dialogs showing, the newest first, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> windows = new ArrayList<>((List<?>) views.get(global));
            for (int i = windows.size() - 1; i >= 0; i--) {
                View w = (View) windows.get(i);
                int type = w.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) w.getLayoutParams()).type : 0;
                if (w.isShown() && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) roots.add(w);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        List<View> bars = new ArrayList<>();
        collect(a.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, bars);
        for (View bar : bars) {
            MenuItem item = id == 0 ? null : ((androidx.appcompat.widget.Toolbar) bar).getMenu().findItem(id);
            if (item != null && item.isVisible()) { shadowOf(a).clickMenuItem(id); return; } // shown: chosen, whatever the screen returns
        }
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
