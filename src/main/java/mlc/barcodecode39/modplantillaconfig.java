/*
 * Lets the user store paper formats in the table papel and label-grid templates in plantilla, mark
 * one of each as the default, print a PDF outline of the default grid, and review articles with
 * pending label counts or saved label-history files. The Android lifecycle callbacks drive the BA
 * runtime: onCreate builds processBA, WaitForLayout waits for a measured layout, and
 * afterFirstLayout then raises globals, activity_create and activity_resume, which reach the
 * static underscore handlers below. Those handlers share state through the view wrappers on
 * mostCurrent and the statics _altopublicidad and _totaleti, so they assume _globals and
 * _activity_create have already run. The label-list and history overlays both live in the single
 * scroll view _scv1, which is replaced whenever either one is opened.
 */
package mlc.barcodecode39;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.PdfDocumentWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WorkbookWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import com.madelephantstudios.MESShareLibrary.MESShareLibrary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand it menu items through addMenuItem and route keys,
 * menus and lifecycle events into the BA event subs declared further down.
 */
public class modplantillaconfig extends Activity implements B4AActivity {
    /**
     * Set only by WaitForLayout once the layout reports a non-zero width. onCreate clears it, so a
     * new instance waits for its own first measured layout before any event code runs.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The instance that the static handlers act on. Every underscore handler reaches its views
     * through this field, so the handlers expect to run while an instance is current. onPause sets
     * it to null and onResume sets it back.
     */
    public static modplantillaconfig mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * that instance so only one copy of this screen stays alive, and onDestroy clears the
     * reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA, built by the first onCreate only. Later instances reuse it, so the event
     * subs registered by loadHtSubs stay in place across activity recreation.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised in this process. It decides whether
     * onCreate builds processBA and is passed to activity_create as firstTime.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Offset in pixels at which both scroll views start, and the amount taken off their height.
     * Every assignment in the shown code sets it to 0.
     */
    public static int _altopublicidad = 0;
    /**
     * Sum of the etiquetas column over the rows listed in the label-list overlay. _btlistar_click
     * rebuilds it from zero and _lbleti_click adjusts it when one count changes, so the header
     * total stays in step with the rows.
     */
    public static int _totaleti = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Filled by addMenuItem and read by onCreateOptionsMenu. It stays null when no item is added,
     * and then that method returns false unless a hook builds the menu.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of asking whether an activity_keypress sub exists. Null means the question has
     * not been asked yet, so the lookup runs at most once per instance. onKeyUpSubExist does the
     * same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public IME _imee = null;
    /**
     * Scroll view holding the whole configuration form that _activity_create builds. Its inner
     * panel is grown row by row to the running top offset.
     */
    public ScrollViewWrapper _scv = null;
    /**
     * Overlay scroll view shared by the label list and the history list. Whichever one opens
     * removes the previous overlay from the activity before building a new one, and the back key
     * or a tap on the header label hides it.
     */
    public ScrollViewWrapper _scv1 = null;
    public ButtonWrapper _btnuevo = null;
    public ButtonWrapper _btguardar = null;
    public ButtonWrapper _btlistar = null;
    public ButtonWrapper _btprevia = null;
    public ButtonWrapper _bthistorial = null;
    public LabelWrapper _lbltitulo0 = null;
    public LabelWrapper _lbltitulo1 = null;
    public LabelWrapper _lbltitulo = null;
    public LabelWrapper _lbltitulo2 = null;
    public ImageViewWrapper _imprehoja = null;
    public ImageViewWrapper _imedit = null;
    public ButtonWrapper _btnuevo1 = null;
    public ButtonWrapper _btguardar1 = null;
    public SpinnerWrapper _spinnernombre = null;
    public EditTextWrapper _txtnombre = null;
    public EditTextWrapper _txtmmancho = null;
    public EditTextWrapper _txtmmalto = null;
    public EditTextWrapper _txtinchancho = null;
    public EditTextWrapper _txtinchalto = null;
    public ImageViewWrapper _imprehoja1 = null;
    public SpinnerWrapper _spinnernombre1 = null;
    public EditTextWrapper _txtnombre1 = null;
    public SpinnerWrapper _spinnermm = null;
    /**
     * Eight property fields in a fixed order: column count, row count, top margin, left margin,
     * label height, label width, column gap, row gap. Indexes 0 to 7 match the icon tags set in
     * _activity_create and the column order used when plantilla rows are saved and loaded.
     */
    public EditTextWrapper[] _txt = null;
    /**
     * Header label of whichever overlay is open. A tap on it runs _lbdes1_click, and the label
     * list appends the label total to its text.
     */
    public LabelWrapper _lbdes1 = null;
    public main _main = null;
    public http _http = null;
    public modcon _modcon = null;
    public modsend _modsend = null;
    public modad _modad = null;
    public varios _varios = null;
    public serverservice _serverservice = null;

    /**
     * The first creation builds processBA and records the display density. Any later creation
     * finishes the paused instance held in previousOne, provided it is a different object. The
     * content is a bare BALayout, and event code is held back until WaitForLayout sees it
     * measured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "mlc.barcodecode39",
                    "mlc.barcodecode39.modplantillaconfig");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (modplantillaconfig).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // requestFeature has to come before setContentView below, because Android refuses window
        // features once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Clearing the shared activity BA means other code in the process sees no live activity
        // until afterFirstLayout installs this one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The WaitForLayout runnable is handed to the starter helper in both cases, but this code
        // schedules the first 5 ms poll itself only when the helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once per instance, after the layout has a size, and only while this is still
     * mostCurrent. It builds the activity BA and wrapper, then raises globals so that _globals
     * allocates the view wrappers before activity_create uses them. If the instance is still
     * current afterwards, it marks the activity resumed and raises activity_resume. This is the
     * first resume, because onResume posts ResumeMessage only once activityBA exists.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "mlc.barcodecode39", "mlc.barcodecode39.modplantillaconfig");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "mlc.barcodecode39.modplantillaconfig", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // The order is required: process globals first, then _globals, then activity_create,
            // because _activity_create dereferences the wrappers that _globals allocates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (modplantillaconfig) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the create event, so firstTime is true for the first instance in the
            // process and false for every recreation.
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (modplantillaconfig) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists from API 11 on and is called by reflection. It
                // forces onCreateOptionsMenu to run again, so items added during activity_create
                // show up.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates the list on first use. Items only become real menu entries when onCreateOptionsMenu
     * runs.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Enables the action-bar home button only when an activity_actionbarhomeclick sub exists, so
     * home taps reach onOptionsItemSelected. A hook that returns true replaces the default build.
     * Otherwise each stored item becomes an entry with its icon, optional action-bar placement and
     * a listener that raises "<event>_click". With no hook and no items the method returns false,
     * and Android then shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lower-cased with the runtime's culture before it goes into the
                // listener, so the click sub is found whatever case was used when the item was
                // added.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Only the action-bar home item is handled here, by raising activity_actionbarhomeclick. Any
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Returns true so the menu is shown every time it opens. The hook can change the menu before
     * that.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * activity_windowfocuschanged is raised only when that sub exists, so focus changes cost
     * nothing when no code listens for them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return modplantillaconfig.class;
    }

    /**
     * A hook that returns true consumes the key. Otherwise, when activity_keypress exists, the
     * back key on API 18 and later is posted and reported as handled at once. Other keys go
     * through runDirectly and reach the superclass only when the sub declines them. Without the
     * sub, every key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // Back key on API 18+ is handled asynchronously
                if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    // Returning true here stops the framework from closing the activity on its
                    // own. The posted runnable decides later, and runDirectly calls finish if
                    // activity_keypress returns false for back.
                    BA.handler.post(delayed);
                    return handled;
                }
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * A result of true from activity_keyup, or no result at all (null), consumes the key. Only an
     * explicit false passes the key on to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * setIntent makes later getIntent calls return this intent rather than the one that created
     * the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Does its work only once afterFirstLayout has built _activity. It closes open message boxes,
     * raises activity_pause with UserClosed set from isFinishing, and clears mostCurrent. The
     * instance goes into previousOne only when it is not finishing, so a recreated instance can
     * finish it later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (modplantillaconfig) Pause, UserClosed = " + activityBA.activity.isFinishing()
                    + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    /**
     * previousOne is cleared unconditionally, even when it refers to a different instance than the
     * one being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Makes this instance current again. ResumeMessage is posted only when activityBA already
     * exists; on first start activity_resume comes from afterFirstLayout instead, so it is not
     * raised twice. Posting also defers the event until this lifecycle call has returned.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * The full result goes to processBA for routing, while the hook receives only the request and
     * result codes, without the data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which reaches _globals and replaces every view wrapper on
     * mostCurrent with a new, uninitialized one.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions[index] is paired with grantResults[index]. The flag passed on is true only
        // for PERMISSION_GRANTED, so any other result is reported as denied.
        for (int index = 0; index < permissions.length; index++) {
            // One event is raised for each permission, in request order.
            Object[] eventArgs = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * Looks up the package's main class by name and calls its static initializeProcessGlobals. Any
     * reflection failure is rethrown unchecked, which aborts afterFirstLayout before
     * activity_create is raised.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the form inside _scv as a column of fifteen rows stacked with a running top offset,
     * then fills both spinners from the database. Layout errors are caught and logged, but both
     * list calls still run afterwards. The handler needs _globals to have allocated the wrappers,
     * and it expects mostCurrent to be set.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._imee.Initialize("");
        try {
            // If a previous scroll view is still attached, it is removed first so that running
            // activity_create again does not stack a second form on top of the first.
            if (mostCurrent._scv.IsInitialized()) {
                mostCurrent._scv.RemoveView();
            }
            _altopublicidad = 0;
            // The inner panel starts 50 dip tall and is resized to the running top after every
            // row, which is what sets the scrollable length.
            mostCurrent._scv.Initialize(mostCurrent.activityBA, Common.DipToCurrent(50));
            mostCurrent._scv.setColor(Colors.Transparent);
            // Placed at _altopublicidad with full width and a height 5 dip short of the bottom.
            // The height is set again after the loop.
            mostCurrent._activity.AddView(mostCurrent._scv.getObject(), 0, _altopublicidad,
                    mostCurrent._activity.getWidth(),
                    mostCurrent._activity.getHeight() - Common.DipToCurrent(5) - _altopublicidad);
            // top is the y position of the next row and ends as the panel height. For example,
            // with a toolbar height of 60 px and 5 dip equal to 5 px, rows 1 to 4 leave top at 65,
            // 130, 195 and 260. Row 5 is 180 tall, which gives 445. Rows 6 and 7 give 510 and 575,
            // and the eight property rows end at 1095.
            int top = 0;
            PanelWrapper panel = mostCurrent._scv.getPanel();
            panel.setColor(Colors.Transparent);
            // Fifteen passes create fifteen rows. Indexes 1 to 7 are the fixed sections and 8 to
            // 15 are the property rows, which share one case and use index minus 8 to pick their
            // field.
            for (int index = 1; index <= 15; index++) {
                PanelWrapper row = new PanelWrapper();
                row.Initialize(mostCurrent.activityBA, "");
                panel.setWidth(mostCurrent._scv.getWidth());
                // switchObjectToInt returns the position of the first argument equal to true.
                // Index 1 gives case 0, index 7 gives case 6, and any index from 8 to 15 gives
                // case 7.
                switch (BA.switchObjectToInt(true, index == 1, index == 2, index == 3, index == 4, index == 5,
                        index == 6, index == 7, index >= 8 && index <= 15)) {
                    case 0: {
                        // Preview toolbar
                        panel.AddView(row.getObject(), 0, 0, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.RGB(192, 192, 192));
                        // The event prefix BtPrevia routes taps to _btprevia_click and long taps
                        // to any matching longclick sub. The button is square, with the toolbar's
                        // button height as both sides.
                        mostCurrent._btprevia.Initialize(mostCurrent.activityBA, "BtPrevia");
                        row.AddView(mostCurrent._btprevia.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                                main._altoboton, main._altoboton);
                        mostCurrent._btprevia.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "plantillaprevia.png").getObject());
                        mostCurrent._lbltitulo1.Initialize(mostCurrent.activityBA, "");
                        // The label starts after the button plus 10 dip and spans the width minus
                        // the button and 15 dip. With a 480 px width, a 40 px button and 1 px per
                        // dip, it runs from x 50 for 425 px and ends 5 px from the edge.
                        row.AddView(mostCurrent._lbltitulo1.getObject(), main._altoboton + Common.DipToCurrent(10),
                                Common.DipToCurrent(5),
                                mostCurrent._activity.getWidth() - (Common.DipToCurrent(15) + main._altoboton),
                                main._altoboton);
                        mostCurrent._lbltitulo1.setColor(Colors.Transparent);
                        mostCurrent._lbltitulo1.setTextColor(Colors.Black);
                        mostCurrent._lbltitulo1.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA,
                                102)));
                        mostCurrent._lbltitulo1.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._lbltitulo1.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mostCurrent._lbltitulo1.setTextSize(15.0F);
                        // The first row sets top from its own height plus 5 dip. Every later row
                        // adds its height and 5 dip to the existing top.
                        top = row.getHeight() + Common.DipToCurrent(5);
                        break;
                    }
                    case 1: {
                        // Label list toolbar
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.RGB(192, 192, 192));
                        // BtListar routes taps to _btlistar_click, which opens the overlay of
                        // articles whose etiquetas count is above zero.
                        mostCurrent._btlistar.Initialize(mostCurrent.activityBA, "BtListar");
                        row.AddView(mostCurrent._btlistar.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                                main._altoboton, main._altoboton);
                        mostCurrent._btlistar.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "plantillalist.png").getObject());
                        mostCurrent._lbltitulo0.Initialize(mostCurrent.activityBA, "");
                        row.AddView(mostCurrent._lbltitulo0.getObject(), Common.DipToCurrent(10) + main._altoboton,
                                Common.DipToCurrent(5),
                                mostCurrent._activity.getWidth() - (Common.DipToCurrent(15) + main._altoboton),
                                main._altoboton);
                        mostCurrent._lbltitulo0.setColor(Colors.Transparent);
                        mostCurrent._lbltitulo0.setTextColor(Colors.Black);
                        mostCurrent._lbltitulo0.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA,
                                101)));
                        mostCurrent._lbltitulo0.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._lbltitulo0.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mostCurrent._lbltitulo0.setTextSize(15.0F);
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    case 2: {
                        // History toolbar
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.RGB(192, 192, 192));
                        // BtHistorial routes taps to _bthistorial_click, which lists the Template
                        // files in the template folder.
                        mostCurrent._bthistorial.Initialize(mostCurrent.activityBA, "BtHistorial");
                        row.AddView(mostCurrent._bthistorial.getObject(), Common.DipToCurrent(5),
                                Common.DipToCurrent(5), main._altoboton, main._altoboton);
                        mostCurrent._bthistorial.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "plantillahistorial.png").getObject());
                        mostCurrent._lbltitulo2.Initialize(mostCurrent.activityBA, "");
                        row.AddView(mostCurrent._lbltitulo2.getObject(), Common.DipToCurrent(10) + main._altoboton,
                                Common.DipToCurrent(5),
                                mostCurrent._activity.getWidth() - (Common.DipToCurrent(15) + main._altoboton),
                                main._altoboton);
                        mostCurrent._lbltitulo2.setColor(Colors.Transparent);
                        mostCurrent._lbltitulo2.setTextColor(Colors.Black);
                        mostCurrent._lbltitulo2.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA,
                                139)));
                        mostCurrent._lbltitulo2.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._lbltitulo2.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mostCurrent._lbltitulo2.setTextSize(15.0F);
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    case 3: {
                        // Paper format toolbar
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.RGB(192, 192, 192));
                        // Two buttons sit side by side, new at x 5 dip and save at the button
                        // height plus 10 dip. With a 40 px button that is x 5 and x 50, and the
                        // title label then starts at 2 × 40 + 15 = 95.
                        mostCurrent._btnuevo.Initialize(mostCurrent.activityBA, "BtNuevo");
                        row.AddView(mostCurrent._btnuevo.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                                main._altoboton, main._altoboton);
                        mostCurrent._btnuevo.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "Nuevo.png").getObject());
                        mostCurrent._btguardar.Initialize(mostCurrent.activityBA, "BtGuardar");
                        row.AddView(mostCurrent._btguardar.getObject(), Common.DipToCurrent(10) + main._altoboton,
                                Common.DipToCurrent(5), main._altoboton, main._altoboton);
                        mostCurrent._btguardar.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "Guardar.png").getObject());
                        mostCurrent._lbltitulo.Initialize(mostCurrent.activityBA, "");
                        // The title width subtracts both buttons and 20 dip, so a 480 px row
                        // leaves 480 − 100 = 380 px, ending 5 px from the right edge.
                        row.AddView(mostCurrent._lbltitulo.getObject(), Common.DipToCurrent(15) + main._altoboton * 2,
                                Common.DipToCurrent(5),
                                mostCurrent._activity.getWidth() - (Common.DipToCurrent(20) + main._altoboton * 2),
                                main._altoboton);
                        mostCurrent._lbltitulo.setColor(Colors.Transparent);
                        mostCurrent._lbltitulo.setTextColor(Colors.Black);
                        mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA,
                                93)));
                        mostCurrent._lbltitulo.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._lbltitulo.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mostCurrent._lbltitulo.setTextSize(15.0F);
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    // The editor row is three toolbar heights tall, which leaves room for the name
                    // line, the unit headers and the width and height lines at y 70, 105 and 140
                    // dip.
                    case 4: {
                        // Paper format editor
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas * 3);
                        row.setColor(Colors.White);
                        // imPreHoja shows whether the selected paper format is the default. It
                        // starts with the unchecked image, and _listarformatospapel or
                        // _spinnernombre_itemclick switch it to the checked one for a default row.
                        mostCurrent._imprehoja.Initialize(mostCurrent.activityBA, "imPreHoja");
                        row.AddView(mostCurrent._imprehoja.getObject(), Common.DipToCurrent(5),
                                Common.DipToCurrent(20), Common.DipToCurrent(30), Common.DipToCurrent(30));
                        mostCurrent._imprehoja.setBitmap(Common.LoadBitmap(File.getDirAssets(), "checkno.png")
                                .getObject());
                        mostCurrent._imprehoja.setGravity(Gravity.FILL);
                        // Selecting an item raises _spinnernombre_itemclick, which reloads the
                        // name and both sizes from papel for that format.
                        mostCurrent._spinnernombre.Initialize(mostCurrent.activityBA, "SpinnerNombre");
                        row.AddView(mostCurrent._spinnernombre.getObject(), Common.DipToCurrent(40),
                                Common.DipToCurrent(5), Common.DipToCurrent(120), Common.DipToCurrent(60));
                        mostCurrent._spinnernombre.setDropdownBackgroundColor(Colors.White);
                        mostCurrent._spinnernombre.setColor(Colors.White);
                        mostCurrent._spinnernombre.setTextColor(Colors.Black);
                        mostCurrent._spinnernombre.setTextSize(15.0F);
                        // TxtNombre holds the format name. _txtnombre_textchanged rejects text
                        // longer than 12 characters, and the trimmed text is the formato key used
                        // when saving.
                        mostCurrent._txtnombre.Initialize(mostCurrent.activityBA, "TxtNombre");
                        row.AddView(mostCurrent._txtnombre.getObject(), Common.DipToCurrent(161),
                                Common.DipToCurrent(10), Common.DipToCurrent(100), Common.DipToCurrent(40));
                        mostCurrent._txtnombre.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtnombre.setHint(varios._traducir(mostCurrent.activityBA, 94));
                        mostCurrent._txtnombre.setHintColor(Colors.LightGray);
                        mostCurrent._txtnombre.setTextColor(Colors.Black);
                        mostCurrent._txtnombre.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtnombre.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.LEFT));
                        mostCurrent._txtnombre.setTextSize(15.0F);
                        // imEdit routes taps to _imedit_click, which focuses the name field and
                        // opens the keyboard.
                        mostCurrent._imedit.Initialize(mostCurrent.activityBA, "imEdit");
                        row.AddView(mostCurrent._imedit.getObject(), Common.DipToCurrent(262),
                                Common.DipToCurrent(20), Common.DipToCurrent(20), Common.DipToCurrent(20));
                        mostCurrent._imedit.setBitmap(Common.LoadBitmap(File.getDirAssets(), "editar.png")
                                .getObject());
                        mostCurrent._imedit.setGravity(Gravity.FILL);
                        // Fixed unit headers and row captions lay out a grid: the mm column at x
                        // 110 dip, the inch column at x 215 dip, width fields at y 105 and height
                        // fields at y 140.
                        LabelWrapper mmLabel = new LabelWrapper();
                        LabelWrapper inchLabel = new LabelWrapper();
                        mmLabel.Initialize(mostCurrent.activityBA, "");
                        row.AddView(mmLabel.getObject(), Common.DipToCurrent(110), Common.DipToCurrent(70),
                                Common.DipToCurrent(100), Common.DipToCurrent(30));
                        mmLabel.setColor(Colors.Transparent);
                        mmLabel.setTextColor(Colors.Black);
                        mmLabel.setText(BA.ObjectToCharSequence("mm \u2193"));
                        mmLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_BOLD));
                        mmLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mmLabel.setTextSize(15.0F);
                        inchLabel.Initialize(mostCurrent.activityBA, "");
                        row.AddView(inchLabel.getObject(), Common.DipToCurrent(215), Common.DipToCurrent(70),
                                Common.DipToCurrent(100), Common.DipToCurrent(30));
                        inchLabel.setColor(Colors.Transparent);
                        inchLabel.setTextColor(Colors.Black);
                        inchLabel.setText(BA.ObjectToCharSequence("Inch \u2193"));
                        inchLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_BOLD));
                        inchLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        inchLabel.setTextSize(15.0F);
                        LabelWrapper widthLabel = new LabelWrapper();
                        LabelWrapper heightLabel = new LabelWrapper();
                        widthLabel.Initialize(mostCurrent.activityBA, "");
                        row.AddView(widthLabel.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(105),
                                Common.DipToCurrent(100), Common.DipToCurrent(30));
                        widthLabel.setColor(Colors.Transparent);
                        widthLabel.setTextColor(Colors.Black);
                        widthLabel.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 96)));
                        widthLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_BOLD));
                        widthLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        widthLabel.setTextSize(15.0F);
                        heightLabel.Initialize(mostCurrent.activityBA, "");
                        row.AddView(heightLabel.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(140),
                                Common.DipToCurrent(100), Common.DipToCurrent(30));
                        heightLabel.setColor(Colors.Transparent);
                        heightLabel.setTextColor(Colors.Black);
                        heightLabel.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 97)));
                        heightLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_BOLD));
                        heightLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        heightLabel.setTextSize(15.0F);
                        // The mm fields use whole-number input and the inch fields use decimal
                        // input. Either column can be left empty, because _btguardar_click fills a
                        // missing unit from the other.
                        mostCurrent._txtmmancho.Initialize(mostCurrent.activityBA, "TxtmmAncho");
                        row.AddView(mostCurrent._txtmmancho.getObject(), Common.DipToCurrent(110),
                                Common.DipToCurrent(105), Common.DipToCurrent(100), Common.DipToCurrent(30));
                        mostCurrent._txtmmancho.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtmmancho.setTextColor(Colors.Black);
                        mostCurrent._txtmmancho.setHint(varios._traducir(mostCurrent.activityBA, 96));
                        mostCurrent._txtmmancho.setHintColor(Colors.LightGray);
                        mostCurrent._txtmmancho.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtmmancho.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        mostCurrent._txtmmancho.setTextSize(15.0F);
                        mostCurrent._txtmmancho.setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
                        // Right padding of 8 dip keeps the right-aligned digits off the field's
                        // edge. The same padding is used on every numeric field.
                        mostCurrent._txtmmancho.setPadding(new int[]{0, 0, Common.DipToCurrent(8), 0});
                        mostCurrent._txtinchancho.Initialize(mostCurrent.activityBA, "TxtInchAncho");
                        row.AddView(mostCurrent._txtinchancho.getObject(), Common.DipToCurrent(215),
                                Common.DipToCurrent(105), Common.DipToCurrent(100), Common.DipToCurrent(30));
                        mostCurrent._txtinchancho.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtinchancho.setTextColor(Colors.Black);
                        mostCurrent._txtinchancho.setHint(varios._traducir(mostCurrent.activityBA, 96));
                        mostCurrent._txtinchancho.setHintColor(Colors.LightGray);
                        mostCurrent._txtinchancho.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtinchancho.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        mostCurrent._txtinchancho.setTextSize(15.0F);
                        mostCurrent._txtinchancho.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                        mostCurrent._txtinchancho.setPadding(new int[]{0, 0, Common.DipToCurrent(8), 0});
                        mostCurrent._txtmmalto.Initialize(mostCurrent.activityBA, "TxtmmAlto");
                        row.AddView(mostCurrent._txtmmalto.getObject(), Common.DipToCurrent(110),
                                Common.DipToCurrent(140), Common.DipToCurrent(100), Common.DipToCurrent(30));
                        mostCurrent._txtmmalto.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtmmalto.setTextColor(Colors.Black);
                        mostCurrent._txtmmalto.setHint(varios._traducir(mostCurrent.activityBA, 97));
                        mostCurrent._txtmmalto.setHintColor(Colors.LightGray);
                        mostCurrent._txtmmalto.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtmmalto.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        mostCurrent._txtmmalto.setTextSize(15.0F);
                        mostCurrent._txtmmalto.setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
                        mostCurrent._txtmmalto.setPadding(new int[]{0, 0, Common.DipToCurrent(8), 0});
                        mostCurrent._txtinchalto.Initialize(mostCurrent.activityBA, "TxtInchAlto");
                        row.AddView(mostCurrent._txtinchalto.getObject(), Common.DipToCurrent(215),
                                Common.DipToCurrent(140), Common.DipToCurrent(100), Common.DipToCurrent(30));
                        mostCurrent._txtinchalto.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtinchalto.setTextColor(Colors.Black);
                        mostCurrent._txtinchalto.setHint(varios._traducir(mostCurrent.activityBA, 97));
                        mostCurrent._txtinchalto.setHintColor(Colors.LightGray);
                        mostCurrent._txtinchalto.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtinchalto.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        mostCurrent._txtinchalto.setTextSize(15.0F);
                        mostCurrent._txtinchalto.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                        mostCurrent._txtinchalto.setPadding(new int[]{0, 0, Common.DipToCurrent(8), 0});
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    // Template toolbar: BtNuevo1 clears the template fields and BtGuardar1 inserts
                    // or updates the plantilla row named in TxtNombre1.
                    case 5: {
                        // Template toolbar
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.RGB(192, 192, 192));
                        mostCurrent._btnuevo1.Initialize(mostCurrent.activityBA, "BtNuevo1");
                        row.AddView(mostCurrent._btnuevo1.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                                main._altoboton, main._altoboton);
                        mostCurrent._btnuevo1.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "Nuevo.png").getObject());
                        mostCurrent._btguardar1.Initialize(mostCurrent.activityBA, "BtGuardar1");
                        row.AddView(mostCurrent._btguardar1.getObject(), Common.DipToCurrent(10) + main._altoboton,
                                Common.DipToCurrent(5), main._altoboton, main._altoboton);
                        mostCurrent._btguardar1.setBackground(varios._statelistdrawabler(mostCurrent.activityBA,
                                "Guardar.png").getObject());
                        // _lbltitulo1 is initialized again here, so from this point the field
                        // refers to this row's label and no longer to the preview toolbar's label.
                        mostCurrent._lbltitulo1.Initialize(mostCurrent.activityBA, "");
                        row.AddView(mostCurrent._lbltitulo1.getObject(), Common.DipToCurrent(15) + main._altoboton * 2,
                                Common.DipToCurrent(5),
                                mostCurrent._activity.getWidth() - (Common.DipToCurrent(20) + main._altoboton * 2),
                                main._altoboton);
                        mostCurrent._lbltitulo1.setColor(Colors.Transparent);
                        mostCurrent._lbltitulo1.setTextColor(Colors.Black);
                        mostCurrent._lbltitulo1.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA,
                                90)));
                        mostCurrent._lbltitulo1.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._lbltitulo1.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        mostCurrent._lbltitulo1.setTextSize(15.0F);
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    case 6: {
                        // Template name and unit
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.White);
                        // imPreHoja1 routes taps to _imprehoja1_click, which makes the selected
                        // template the only default row in plantilla.
                        mostCurrent._imprehoja1.Initialize(mostCurrent.activityBA, "imPreHoja1");
                        row.AddView(mostCurrent._imprehoja1.getObject(), Common.DipToCurrent(5),
                                Common.DipToCurrent(15), Common.DipToCurrent(30), Common.DipToCurrent(30));
                        mostCurrent._imprehoja1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "checkno.png")
                                .getObject());
                        mostCurrent._imprehoja1.setGravity(Gravity.FILL);
                        // Selecting an item raises _spinnernombre1_itemclick, which reloads the
                        // unit and all eight properties for that template.
                        mostCurrent._spinnernombre1.Initialize(mostCurrent.activityBA, "SpinnerNombre1");
                        row.AddView(mostCurrent._spinnernombre1.getObject(), Common.DipToCurrent(40), 0,
                                Common.DipToCurrent(120), Common.DipToCurrent(60));
                        mostCurrent._spinnernombre1.setDropdownBackgroundColor(Colors.White);
                        mostCurrent._spinnernombre1.setColor(Colors.White);
                        mostCurrent._spinnernombre1.setTextColor(Colors.Black);
                        mostCurrent._spinnernombre1.setTextSize(15.0F);
                        mostCurrent._txtnombre1.Initialize(mostCurrent.activityBA, "TxtNombre1");
                        row.AddView(mostCurrent._txtnombre1.getObject(), Common.DipToCurrent(161),
                                Common.DipToCurrent(10), Common.DipToCurrent(100), Common.DipToCurrent(40));
                        mostCurrent._txtnombre1.setColor(Colors.RGB(240, 240, 240));
                        mostCurrent._txtnombre1.setHint(varios._traducir(mostCurrent.activityBA, 94));
                        mostCurrent._txtnombre1.setHintColor(Colors.LightGray);
                        mostCurrent._txtnombre1.setTextColor(Colors.Black);
                        mostCurrent._txtnombre1.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        mostCurrent._txtnombre1.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.LEFT));
                        mostCurrent._txtnombre1.setTextSize(15.0F);
                        // Items are added as Inch then mm, so index 0 means inch and index 1 means
                        // mm. That index is stored as medida in plantilla, and _btprevia_click
                        // multiplies by 72 for 0 and by 2.8333 otherwise.
                        mostCurrent._spinnermm.Initialize(mostCurrent.activityBA, "");
                        row.AddView(mostCurrent._spinnermm.getObject(), Common.DipToCurrent(262), 0,
                                Common.DipToCurrent(100), Common.DipToCurrent(60));
                        mostCurrent._spinnermm.setDropdownBackgroundColor(Colors.White);
                        mostCurrent._spinnermm.setColor(Colors.White);
                        mostCurrent._spinnermm.setTextColor(Colors.Black);
                        mostCurrent._spinnermm.setTextSize(15.0F);
                        mostCurrent._spinnermm.Add("Inch");
                        mostCurrent._spinnermm.Add("mm");
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    // Handles indexes 8 to 15. Each row holds a help icon, a caption and one field
                    // from _txt, and its contents are chosen by the inner switch.
                    case 7: {
                        // Template property rows (columns, rows, margins, sizes, gaps)
                        panel.AddView(row.getObject(), 0, top, mostCurrent._scv.getWidth(),
                                main._altopanelherramientas);
                        row.setColor(Colors.White);
                        ImageViewWrapper icon = new ImageViewWrapper();
                        // The prefix Impropiedades routes taps to _impropiedades_click, which
                        // reads the integer tag set below to pick the help image to open.
                        icon.Initialize(mostCurrent.activityBA, "Impropiedades");
                        row.AddView(icon.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(10),
                                Common.DipToCurrent(60), Common.DipToCurrent(40));
                        icon.setGravity(Gravity.FILL);
                        LabelWrapper caption = new LabelWrapper();
                        caption.Initialize(mostCurrent.activityBA, "");
                        row.AddView(caption.getObject(), Common.DipToCurrent(70), Common.DipToCurrent(10),
                                Common.DipToCurrent(120), Common.DipToCurrent(40));
                        caption.setColor(Colors.Transparent);
                        caption.setTextColor(Colors.Black);
                        caption.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        caption.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        caption.setTextSize(15.0F);
                        // Index 8 maps to _txt[0] and index 15 to _txt[7]. All eight fields share
                        // the event prefix txtprop.
                        EditTextWrapper field = mostCurrent._txt[index - 8];
                        field.Initialize(mostCurrent.activityBA, "txtprop");
                        row.AddView(field.getObject(), Common.DipToCurrent(195), Common.DipToCurrent(15),
                                Common.DipToCurrent(50), Common.DipToCurrent(30));
                        field.setColor(Colors.RGB(240, 240, 240));
                        field.setTextColor(Colors.Black);
                        field.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                                TypefaceWrapper.STYLE_NORMAL));
                        field.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.RIGHT));
                        field.setTextSize(15.0F);
                        // The hint 0 appears only while a field is empty. The field still counts
                        // as empty text, which _numberparameter cannot parse.
                        field.setHint("0");
                        field.setHintColor(Colors.LightGray);
                        field.setPadding(new int[]{0, 0, Common.DipToCurrent(8), 0});
                        // The inner switch maps index 8 to case 0 through index 15 to case 7. The
                        // two counts take whole numbers and the six margin, size and gap values
                        // take decimals.
                        switch (BA.switchObjectToInt(true, index == 8, index == 9, index == 10, index == 11,
                                index == 12, index == 13, index == 14, index == 15)) {
                            case 0:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mnColumnas.png").getObject());
                                icon.setTag(0);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 103)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
                                break;
                            case 1:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mnfilas.png").getObject());
                                icon.setTag(1);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 104)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
                                break;
                            case 2:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "msuperior.png").getObject());
                                icon.setTag(2);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 105)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            case 3:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mizquierdo.png").getObject());
                                icon.setTag(3);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 106)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            case 4:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "malto.png").getObject());
                                icon.setTag(4);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 107)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            case 5:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mancho.png").getObject());
                                icon.setTag(5);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 108)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            case 6:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mcolumnas.png").getObject());
                                icon.setTag(6);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 109)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            case 7:
                                icon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "mfilas.png").getObject());
                                icon.setTag(7);
                                caption.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 110)));
                                field.setInputType(EditTextWrapper.INPUT_TYPE_DECIMAL_NUMBERS);
                                break;
                            default:
                                break;
                        }
                        top = row.getHeight() + top + Common.DipToCurrent(5);
                        break;
                    }
                    default:
                        break;
                }
                // The scroll view takes the row's width, and the panel height becomes top after
                // each row, so the scrollable area always covers every row placed so far.
                mostCurrent._scv.setWidth(row.getWidth());
                panel.setHeight(top);
            }
            // This final height replaces the one used when the view was added. It drops the 5 dip
            // gap and spans from _altopublicidad to the bottom of the activity.
            mostCurrent._scv.setHeight(mostCurrent._activity.getHeight() - _altopublicidad);
        } catch (Exception e) {
            // The exception is stored and logged. The rows built so far stay in place, and the
            // method goes on to the spinner fills.
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        // The spinners are filled after the form exists so the default rows can write into its
        // fields. Both calls run even when building the form failed.
        _listarformatospapel();
        _listarformatosplantilla();
        return "";
    }

    /**
     * Returns true (consumed) only for the back key while _scv1 exists and is visible, and then
     * hides the overlay. In every other case it returns false, and HandleKeyDelayed then finishes
     * the activity when the key was back.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean consumed = true;
        // Back closes the overlay list when it is visible
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._scv1.IsInitialized()) {
                if (mostCurrent._scv1.getVisible()) {
                    mostCurrent._scv1.setVisible(false);
                } else {
                    consumed = false;
                }
            } else {
                consumed = false;
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Saves the paper format in the name field. An empty name gives message 99 and refocuses the
     * field. Otherwise a missing mm or inch value is derived from the other unit, and papel gets
     * an insert for a new name or an update for an existing one. A value that Double.parseDouble
     * rejects throws out of the handler before anything is written.
     */
    public static String _btguardar_click() throws Exception {
        // The soft keyboard is hidden or shown only when main._keyboardpresent is false. The same
        // test guards every keyboard call in this screen.
        if (!main._keyboardpresent) {
            mostCurrent._imee.HideKeyboard(mostCurrent.activityBA);
        }
        // The cursor is placed after the last character so typing continues the existing name
        // instead of replacing it.
        if (mostCurrent._txtnombre.getText().length() == 0) {
            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 99)),
                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
            mostCurrent._txtnombre.RequestFocus();
            mostCurrent._txtnombre.setSelectionStart(mostCurrent._txtnombre.getText().length());
            if (!main._keyboardpresent) {
                mostCurrent._imee.ShowKeyboard(mostCurrent._txtnombre.getObject());
            }
        } else {
            // Fill in the missing unit from the other one
            if (mostCurrent._txtmmancho.getText().length() > 0 && mostCurrent._txtinchancho.getText().length() == 0) {
                // Example: a width of 100 mm gives 100 × 0.0393701 = 3.93701, which NumberFormat
                // writes as 3.94, with at least one integer digit and at most two decimals.
                mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                        Double.parseDouble(mostCurrent._txtmmancho.getText()) * 0.0393701, 1, 2)));
            }
            // The check above has already filled the inch field, so this one only runs when the mm
            // field started empty. For example, 4 inch gives 4 × 25.4 = 101.6 mm. When both fields
            // are filled, neither is changed.
            if (mostCurrent._txtinchancho.getText().length() > 0 && mostCurrent._txtmmancho.getText().length() == 0) {
                mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                        Double.parseDouble(mostCurrent._txtinchancho.getText()) * 25.4, 1, 2)));
            }
            // Height follows the same rule as width. For example, 150 mm gives 5.905515, written
            // as 5.91.
            if (mostCurrent._txtmmalto.getText().length() > 0 && mostCurrent._txtinchalto.getText().length() == 0) {
                mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                        Double.parseDouble(mostCurrent._txtmmalto.getText()) * 0.0393701, 1, 2)));
            }
            // Example: a height of 6 inch gives 6 × 25.4 = 152.4 mm. As with width, this runs only
            // when the mm height was empty.
            if (mostCurrent._txtinchalto.getText().length() > 0 && mostCurrent._txtmmalto.getText().length() == 0) {
                mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(Common.NumberFormat(
                        Double.parseDouble(mostCurrent._txtinchalto.getText()) * 25.4, 1, 2)));
            }
            // The trimmed name is the lookup key. No match means a new format is inserted; any
            // match means the existing row's sizes are updated.
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery2("SELECT * FROM papel where formato = ?",
                    new String[]{mostCurrent._txtnombre.getText().trim()}));
            if (cursor.getRowCount() <= 0) {
                // The values are positional: formato, then mm as "width x height", then inch the
                // same way, then predet 0. For example, it stores 100x152.4 and 3.94x6. Empty
                // fields give partial strings such as "x" or "100x".
                main._sql1.ExecNonQuery2("INSERT INTO papel VALUES(?, ?, ?, 0)", Common.ArrayToList(new Object[]{
                        mostCurrent._txtnombre.getText().trim(),
                        mostCurrent._txtmmancho.getText().trim() + "x" + mostCurrent._txtmmalto.getText().trim(),
                        mostCurrent._txtinchancho.getText().trim() + "x" + mostCurrent._txtinchalto.getText().trim()}));
                // The new name is appended and then searched for, so it can be selected. The
                // item-click handler is called directly so the fields and checkmark reload from
                // the stored row.
                mostCurrent._spinnernombre.Add(mostCurrent._txtnombre.getText().trim());
                int last = mostCurrent._spinnernombre.getSize() - 1;
                for (int position = 0; position <= last; position++) {
                    if (mostCurrent._spinnernombre.GetItem(position).equals(mostCurrent._txtnombre.getText().trim())) {
                        mostCurrent._spinnernombre.setSelectedIndex(position);
                        _spinnernombre_itemclick(position, mostCurrent._spinnernombre.GetItem(position));
                        break;
                    }
                }
            } else {
                // Only the two size strings change. The name and predet stay as they were, so a
                // default format remains the default.
                main._sql1.ExecNonQuery2("UPDATE papel SET mm = ?, inch = ? WHERE formato = ?",
                        Common.ArrayToList(new Object[]{
                                mostCurrent._txtmmancho.getText().trim() + "x" + mostCurrent._txtmmalto.getText().trim(),
                                mostCurrent._txtinchancho.getText().trim() + "x"
                                        + mostCurrent._txtinchalto.getText().trim(),
                                mostCurrent._txtnombre.getText().trim()}));
            }
            cursor.Close();
            // Message 100 is toasted after both the insert and the update path.
            Common.ToastMessageShow(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 100)), false);
        }
        return "";
    }

    /**
     * Long taps on the buttons and icons show a help text from varios._traducir; this one uses
     * message 116.
     */
    public static String _btguardar_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 116)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Saves the template named in TxtNombre1. An empty name gives message 99. Otherwise the eight
     * _txt values, converted by _numberparameter, are inserted or updated together with the unit
     * index. Any failure in conversion or SQL shows message 112 and closes the cursor.
     */
    public static String _btguardar1_click() throws Exception {
        int position = 0;
        if (!main._keyboardpresent) {
            mostCurrent._imee.HideKeyboard(mostCurrent.activityBA);
        }
        if (mostCurrent._txtnombre1.getText().length() == 0) {
            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 99)),
                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
            mostCurrent._txtnombre1.RequestFocus();
            mostCurrent._txtnombre1.setSelectionStart(mostCurrent._txtnombre1.getText().length());
            if (!main._keyboardpresent) {
                mostCurrent._imee.ShowKeyboard(mostCurrent._txtnombre1.getObject());
            }
        } else {
            // The lookup is by trimmed name, the same key that the UPDATE's WHERE clause uses.
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery2("SELECT * FROM plantilla where nombre = ?",
                    new String[]{mostCurrent._txtnombre1.getText().trim()}));
            try {
                if (cursor.getRowCount() <= 0) {
                    // The values are positional: the name, the unit index (0 inch, 1 mm) spliced
                    // into the SQL text, the eight _txt values in index order, and predet 0.
                    // _numberparameter turns "3" into 3L and "2.5" into 2.5; an empty field throws
                    // before the statement runs, so nothing is inserted.
                    main._sql1.ExecNonQuery2("INSERT INTO plantilla VALUES(?,"
                            + BA.NumberToString(mostCurrent._spinnermm.getSelectedIndex())
                            + ",?, ?, ?, ?, ?, ?, ?, ?,0)",
                            Common.ArrayToList(new Object[]{mostCurrent._txtnombre1.getText().trim(),
                                    _numberparameter(mostCurrent._txt[0].getText()),
                                    _numberparameter(mostCurrent._txt[1].getText()),
                                    _numberparameter(mostCurrent._txt[2].getText()),
                                    _numberparameter(mostCurrent._txt[3].getText()),
                                    _numberparameter(mostCurrent._txt[4].getText()),
                                    _numberparameter(mostCurrent._txt[5].getText()),
                                    _numberparameter(mostCurrent._txt[6].getText()),
                                    _numberparameter(mostCurrent._txt[7].getText())}));
                    // The name is appended, then found and selected, and _spinnernombre1_itemclick
                    // is called directly so the fields and checkmark reload from the new row.
                    mostCurrent._spinnernombre1.Add(mostCurrent._txtnombre1.getText().trim());
                    int last = mostCurrent._spinnernombre1.getSize() - 1;
                    for (; position <= last; position++) {
                        if (mostCurrent._spinnernombre1.GetItem(position).equals(mostCurrent._txtnombre1.getText().trim())) {
                            mostCurrent._spinnernombre1.setSelectedIndex(position);
                            _spinnernombre1_itemclick(position, mostCurrent._spinnernombre1.GetItem(position));
                            break;
                        }
                    }
                } else {
                    // Updates all eight properties and medida. The name and predet are left as
                    // they were.
                    main._sql1.ExecNonQuery2("UPDATE plantilla SET ncolumnas = ?, nfilas = ?, msuperior = ?, "
                            + "mizquierdo = ?, malto = ?, mancho = ?, mcolumnas = ?, mfilas = ?, medida = "
                            + BA.NumberToString(mostCurrent._spinnermm.getSelectedIndex()) + " WHERE nombre = ?",
                            Common.ArrayToList(new Object[]{
                                    _numberparameter(mostCurrent._txt[0].getText()),
                                    _numberparameter(mostCurrent._txt[1].getText()),
                                    _numberparameter(mostCurrent._txt[2].getText()),
                                    _numberparameter(mostCurrent._txt[3].getText()),
                                    _numberparameter(mostCurrent._txt[4].getText()),
                                    _numberparameter(mostCurrent._txt[5].getText()),
                                    _numberparameter(mostCurrent._txt[6].getText()),
                                    _numberparameter(mostCurrent._txt[7].getText()),
                                    mostCurrent._txtnombre1.getText().trim()}));
                }
                cursor.Close();
                Common.ToastMessageShow(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 100)), false);
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 112)),
                        BA.ObjectToCharSequence(""), mostCurrent.activityBA);
                cursor.Close();
            }
        }
        return "";
    }

    public static String _btguardar1_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 117)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Opens the history overlay: a blue header, then one grey row for each file in the template
     * folder whose name starts with Template. Each row has delete, share and restore icons and a
     * two-line description. Tapping the header runs _lbdes1_click, which hides the overlay.
     */
    public static String _bthistorial_click() throws Exception {
        // Only returns an initialized list when the template folder can be listed. Otherwise no
        // overlay is built.
        List files = File.ListFiles(main._mipath + "template");
        if (files.IsInitialized()) {
            // An overlay that is already open is removed first, so repeated taps do not stack
            // several overlays.
            if (mostCurrent._scv1.IsInitialized()) {
                mostCurrent._scv1.RemoveView();
            }
            mostCurrent._scv1.Initialize(mostCurrent.activityBA, Common.DipToCurrent(50));
            mostCurrent._scv1.setColor(Colors.Black);
            mostCurrent._activity.AddView(mostCurrent._scv1.getObject(), 0, _altopublicidad,
                    mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight() - _altopublicidad);
            PanelWrapper panel = mostCurrent._scv1.getPanel();
            panel.setColor(Colors.Transparent);
            PanelWrapper header = new PanelWrapper();
            header.Initialize(mostCurrent.activityBA, "");
            panel.setWidth(mostCurrent._scv1.getWidth());
            panel.AddView(header.getObject(), 0, 0, mostCurrent._scv1.getWidth(), Common.DipToCurrent(40));
            header.setColor(Colors.RGB(54, 167, 232));
            mostCurrent._lbdes1.Initialize(mostCurrent.activityBA, "lbdes1");
            header.AddView(mostCurrent._lbdes1.getObject(), 0, 0, header.getWidth(), Common.DipToCurrent(40));
            mostCurrent._lbdes1.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 20)));
            mostCurrent._lbdes1.setTextSize(15.0F);
            mostCurrent._lbdes1.setTextColor(Colors.White);
            mostCurrent._lbdes1.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
            // Rows start 5 dip below the 40 dip header. The panel height is kept equal to top, so
            // the scroll range grows with each row added.
            int top = header.getHeight() + Common.DipToCurrent(5);
            panel.setHeight(top);
            int size = files.getSize();
            for (int index = 0; index < size; index++) {
                String fileName = BA.ObjectToString(files.Get(index));
                // Names that do not start with Template, such as Preview.pdf written into the same
                // folder by _btprevia_click, are skipped.
                if (fileName.startsWith("Template")) {
                    PanelWrapper row = new PanelWrapper();
                    LabelWrapper description = new LabelWrapper();
                    ImageViewWrapper shareIcon = new ImageViewWrapper();
                    ImageViewWrapper deleteIcon = new ImageViewWrapper();
                    ImageViewWrapper restoreIcon = new ImageViewWrapper();
                    row.Initialize(mostCurrent.activityBA, "");
                    panel.setWidth(mostCurrent._scv1.getWidth());
                    panel.AddView(row.getObject(), 0, top, mostCurrent._scv1.getWidth(), Common.DipToCurrent(50));
                    row.setColor(Colors.RGB(192, 192, 192));
                    deleteIcon.Initialize(mostCurrent.activityBA, "iwEliHistorial");
                    deleteIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "eliminar-fondo.png").getObject());
                    deleteIcon.setGravity(Gravity.FILL);
                    row.AddView(deleteIcon.getObject(), 0, Common.DipToCurrent(5), Common.DipToCurrent(40),
                            Common.DipToCurrent(40));
                    // The delete and share icons carry the file name, while the restore icon
                    // carries the parsed timestamp. That matches the fecha column that
                    // _iwrecuperarhistorial_click and _iwelihistorial_click query.
                    deleteIcon.setTag(fileName);
                    shareIcon.Initialize(mostCurrent.activityBA, "iwShareHistorial");
                    shareIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "share-fondo1.png").getObject());
                    shareIcon.setGravity(Gravity.FILL);
                    row.AddView(shareIcon.getObject(), Common.DipToCurrent(40), Common.DipToCurrent(5),
                            Common.DipToCurrent(40), Common.DipToCurrent(40));
                    shareIcon.setTag(fileName);
                    // The name is split on dashes. parts[1] becomes the count shown in the row and
                    // parts[2] holds the timestamp. A Template name with fewer than three parts
                    // makes the index throw out of this handler.
                    String[] parts = Regex.Split("-", fileName);
                    // Third part holds the timestamp followed by the file extension
                    long timestamp = (long) Double.parseDouble(varios._mid(mostCurrent.activityBA, parts[2], 1,
                            parts[2].length() - 4));
                    restoreIcon.Initialize(mostCurrent.activityBA, "iwRecuperarHistorial");
                    restoreIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "recuperar-fondo.png").getObject());
                    restoreIcon.setGravity(Gravity.FILL);
                    row.AddView(restoreIcon.getObject(), Common.DipToCurrent(80), Common.DipToCurrent(5),
                            Common.DipToCurrent(40), Common.DipToCurrent(40));
                    // The tag is a long value. _iwrecuperarhistorial_click turns it back into text
                    // and puts it into its SQL query.
                    restoreIcon.setTag(timestamp);
                    description.Initialize(mostCurrent.activityBA, "");
                    row.AddView(description.getObject(), Common.DipToCurrent(120), 0,
                            row.getWidth() - Common.DipToCurrent(130), Common.DipToCurrent(50));
                    // The first line is the count from the file name followed by message 140. The
                    // second line is the text that main._nativeme's Fecha method returns for the
                    // timestamp.
                    String count = parts[1];
                    String labelsText = varios._traducir(mostCurrent.activityBA, 140);
                    description.setText(BA.ObjectToCharSequence(count + " " + labelsText + "\n"
                            + BA.ObjectToString(main._nativeme.RunMethod("Fecha", new Object[]{timestamp}))));
                    description.setTextSize(15.0F);
                    description.setTextColor(Colors.Black);
                    description.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                    top = row.getHeight() + top + Common.DipToCurrent(5);
                    panel.setHeight(top);
                }
            }
            // The overlay height is set once after all rows are added and spans from
            // _altopublicidad to the bottom of the activity.
            mostCurrent._scv1.setHeight(mostCurrent._activity.getHeight() - _altopublicidad);
        }
        return "";
    }

    /**
     * Opens the label-list overlay for articles whose etiquetas is above zero. A header with
     * export, share and clear-all icons comes first, then one row per article showing its count
     * and code with description. When the query returns nothing, no overlay is opened. Errors
     * close the cursor and show the exception message under message 4.
     */
    public static String _btlistar_click() throws Exception {
        SQL.CursorWrapper cursor = null;
        try {
            cursor = new SQL.CursorWrapper();
            // Only articles with etiquetas above zero are listed, sorted by descripcion. The
            // export and share icons receive this same query text further down.
            cursor.setObject(main._sql1.ExecQuery("SELECT * FROM articulos where etiquetas > 0 order by descripcion asc"));
            // An empty result leaves any earlier overlay untouched and opens none.
            if (cursor.getRowCount() > 0) {
                if (mostCurrent._scv1.IsInitialized()) {
                    mostCurrent._scv1.RemoveView();
                }
                mostCurrent._scv1.Initialize(mostCurrent.activityBA, Common.DipToCurrent(50));
                mostCurrent._scv1.setColor(Colors.Black);
                mostCurrent._activity.AddView(mostCurrent._scv1.getObject(), 0, _altopublicidad,
                        mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight() - _altopublicidad);
                int top = 0;
                PanelWrapper panel = mostCurrent._scv1.getPanel();
                panel.setColor(Colors.Transparent);
                _totaleti = 0;
                int last = cursor.getRowCount() - 1;
                ImageViewWrapper excelIcon = null;
                ImageViewWrapper shareIcon = null;
                for (int position = 0; position <= last; position++) {
                    cursor.setPosition(position);
                    // The header is built once, on the first row. Its icons sit at 5, 45 and 85
                    // dip and the title label starts at 125 dip. The icon wrappers are kept so
                    // that their tags can be set after the loop.
                    if (position == 0) {
                        PanelWrapper header = new PanelWrapper();
                        excelIcon = new ImageViewWrapper();
                        shareIcon = new ImageViewWrapper();
                        ImageViewWrapper deleteIcon = new ImageViewWrapper();
                        header.Initialize(mostCurrent.activityBA, "");
                        panel.setWidth(mostCurrent._scv1.getWidth());
                        panel.AddView(header.getObject(), 0, top, mostCurrent._scv1.getWidth(), Common.DipToCurrent(40));
                        header.setColor(Colors.RGB(54, 167, 232));
                        excelIcon.Initialize(mostCurrent.activityBA, "iwExcel");
                        excelIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "excel-fondo.png").getObject());
                        excelIcon.setGravity(Gravity.FILL);
                        header.AddView(excelIcon.getObject(), Common.DipToCurrent(5), 0, Common.DipToCurrent(40),
                                Common.DipToCurrent(40));
                        shareIcon.Initialize(mostCurrent.activityBA, "iwShare");
                        shareIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "share-fondo1.png").getObject());
                        shareIcon.setGravity(Gravity.FILL);
                        header.AddView(shareIcon.getObject(), Common.DipToCurrent(45), 0, Common.DipToCurrent(40),
                                Common.DipToCurrent(40));
                        deleteIcon.Initialize(mostCurrent.activityBA, "iwEliEtiquetas");
                        deleteIcon.setBitmap(Common.LoadBitmap(File.getDirAssets(), "eliminar-fondo.png").getObject());
                        deleteIcon.setGravity(Gravity.FILL);
                        header.AddView(deleteIcon.getObject(), Common.DipToCurrent(85), 0, Common.DipToCurrent(40),
                                Common.DipToCurrent(40));
                        mostCurrent._lbdes1.Initialize(mostCurrent.activityBA, "lbdes1");
                        header.AddView(mostCurrent._lbdes1.getObject(), Common.DipToCurrent(125), 0,
                                header.getWidth() - Common.DipToCurrent(125), Common.DipToCurrent(40));
                        mostCurrent._lbdes1.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 20)));
                        mostCurrent._lbdes1.setTextSize(15.0F);
                        mostCurrent._lbdes1.setTextColor(Colors.White);
                        mostCurrent._lbdes1.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                        top = header.getHeight() + top + Common.DipToCurrent(5);
                        panel.setHeight(top);
                    }
                    PanelWrapper row = new PanelWrapper();
                    LabelWrapper countLabel = new LabelWrapper();
                    LabelWrapper description = new LabelWrapper();
                    row.Initialize(mostCurrent.activityBA, "");
                    panel.setWidth(mostCurrent._scv1.getWidth());
                    panel.AddView(row.getObject(), 0, top, mostCurrent._scv1.getWidth(), Common.DipToCurrent(50));
                    row.setColor(Colors.RGB(192, 192, 192));
                    // The prefix lbleti routes taps to _lbleti_click. The tag holds the article's
                    // codigo, which that handler uses as the key of its UPDATE.
                    countLabel.Initialize(mostCurrent.activityBA, "lbleti");
                    countLabel.setColor(Colors.White);
                    countLabel.setTextColor(Colors.Black);
                    countLabel.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF,
                            TypefaceWrapper.STYLE_NORMAL));
                    countLabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                    countLabel.setTextSize(15.0F);
                    row.AddView(countLabel.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                            Common.DipToCurrent(50), Common.DipToCurrent(40));
                    countLabel.setText(BA.ObjectToCharSequence(cursor.GetInt("etiquetas")));
                    // The total adds each row's count. Rows with 3 and 4 labels give 7.
                    _totaleti += cursor.GetInt("etiquetas");
                    countLabel.setTag(cursor.GetString("codigo"));
                    description.Initialize(mostCurrent.activityBA, "lbdes");
                    description.setTag(cursor.GetString("codigo"));
                    row.AddView(description.getObject(), Common.DipToCurrent(60), 0,
                            row.getWidth() - Common.DipToCurrent(65), Common.DipToCurrent(50));
                    description.setText(BA.ObjectToCharSequence(cursor.GetString("codigo") + " - "
                            + cursor.GetString("descripcion")));
                    description.setTextSize(15.0F);
                    description.setTextColor(Colors.Black);
                    description.setGravity(Gravity.CENTER_VERTICAL);
                    top = row.getHeight() + top + Common.DipToCurrent(5);
                    panel.setHeight(top);
                }
                // The total is appended in parentheses to the header text from message 20. With
                // counts 3 and 4 it ends in "  (7)".
                mostCurrent._lbdes1.setText(BA.ObjectToCharSequence(mostCurrent._lbdes1.getText() + "  ("
                        + BA.NumberToString(_totaleti) + ")"));
                mostCurrent._scv1.setHeight(mostCurrent._activity.getHeight() - _altopublicidad);
                // The export and share handlers run this query again
                excelIcon.setTag("SELECT * FROM articulos where etiquetas > 0 order by descripcion asc");
                shareIcon.setTag("SELECT * FROM articulos where etiquetas > 0 order by descripcion asc");
            }
            cursor.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            cursor.Close();
            CharSequence message = BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage());
            Common.Msgbox(message, BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 4)),
                    mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Clears the name and all four size fields and focuses the name. The spinner selection and
     * checkmark stay as they were, so the next save inserts a new format if the name typed is new.
     */
    public static String _btnuevo_click() throws Exception {
        mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtnombre.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtnombre.RequestFocus();
        if (!main._keyboardpresent) {
            mostCurrent._imee.ShowKeyboard(mostCurrent._txtnombre.getObject());
        }
        return "";
    }

    public static String _btnuevo_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 114)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Clears the template name and the six counts, margins and sizes, and sets both gaps to 0. The
     * six cleared fields must be filled again before saving, because _numberparameter cannot parse
     * empty text and the save then shows message 112.
     */
    public static String _btnuevo1_click() throws Exception {
        mostCurrent._txtnombre1.setText(BA.ObjectToCharSequence(""));
        mostCurrent._txtnombre1.RequestFocus();
        if (!main._keyboardpresent) {
            mostCurrent._imee.ShowKeyboard(mostCurrent._txtnombre1.getObject());
        }
        mostCurrent._txt[0].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[1].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[2].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[3].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[4].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[5].setText(BA.ObjectToCharSequence(""));
        mostCurrent._txt[6].setText(BA.ObjectToCharSequence("0"));
        mostCurrent._txt[7].setText(BA.ObjectToCharSequence("0"));
        return "";
    }

    public static String _btnuevo1_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 115)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Draws an outline of the label grid into a one-page PDF for the row with predet = 1 in papel
     * and the row with predet = 1 in plantilla. The file is written to template/Preview.pdf and
     * handed to varios._imprimirpdf. If either row is missing, its values stay 0, so the 0 x 0 page
     * is refused with message 112 or no rectangles are drawn.
     */
    public static String _btprevia_click() throws Exception {
        int rows = 0;
        int columns = 0;
        double marginLeft = 0.0;
        double marginTop = 0.0;
        double labelWidth = 0.0;
        double labelHeight = 0.0;
        double rowGap = 0.0;
        double columnGap = 0.0;
        // The keyboard is hidden first so the preview is not shown behind it.
        if (!main._keyboardpresent) {
            mostCurrent._imee.HideKeyboard(mostCurrent.activityBA);
        }
        // The old preview is deleted before anything else, so an early return below leaves no
        // Preview.pdf rather than an outdated one.
        if (File.Exists(main._mipath + "template/", "Preview.pdf")) {
            File.Delete(main._mipath + "template/", "Preview.pdf");
        }
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        // The page size comes from the first papel row with predet 1. If no such row exists, both
        // page dimensions stay 0.
        cursor.setObject(main._sql1.ExecQuery("select * from papel where predet = 1"));
        int pageHeight = 0;
        int pageWidth = 0;
        // Page size in PDF points: 72 per inch, about 2.8333 per mm
        if (cursor.getRowCount() > 0) {
            cursor.setPosition(0);
            // The inch column is preferred. For example, 8.5x11 gives 8.5 × 72 = 612 by 11 × 72 =
            // 792 points. A missing part or a value that cannot be parsed moves on to the mm
            // column.
            String[] inchSize = Regex.Split("x", cursor.GetString("inch"));
            try {
                pageWidth = (int) (Double.parseDouble(inchSize[0].trim()) * 72.0);
                pageHeight = (int) (Double.parseDouble(inchSize[1].trim()) * 72.0);
            } catch (Exception e) {
                processBA.setLastException(e);
                try {
                    String[] mmSize = Regex.Split("x", cursor.GetString("mm"));
                    // mm fallback example: 210x297 gives 210 × 2.8333 = 594.99 and 297 × 2.8333 =
                    // 841.49, which the int casts cut to 594 by 841 points.
                    pageWidth = (int) (Double.parseDouble(mmSize[0].trim()) * 2.8333);
                    pageHeight = (int) (Double.parseDouble(mmSize[1].trim()) * 2.8333);
                } catch (Exception e1) {
                    // When neither column can be parsed, message 111 is shown and the method
                    // returns before any PDF is created.
                    processBA.setLastException(e1);
                    Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 111)),
                            BA.ObjectToCharSequence(""), mostCurrent.activityBA);
                    cursor.Close();
                    return "";
                }
            }
        }
        cursor.Close();
        cursor.setObject(main._sql1.ExecQuery("select * from plantilla where predet = 1"));
        if (cursor.getRowCount() > 0) {
            try {
                cursor.setPosition(0);
                // Row and column counts are read as integers. medida 0 means inch and any other
                // value means mm, matching the order of the items in _spinnermm.
                rows = cursor.GetInt("nfilas");
                columns = cursor.GetInt("ncolumnas");
                // In inch mode every distance is multiplied by 72. For example, a left margin of
                // 0.25 becomes 18 points and a label width of 2 becomes 144 points.
                if (cursor.GetInt("medida") == 0) {
                    marginLeft = cursor.GetDouble("mizquierdo") * 72.0;
                    marginTop = cursor.GetDouble("msuperior") * 72.0;
                    labelWidth = cursor.GetDouble("mancho") * 72.0;
                    labelHeight = cursor.GetDouble("malto") * 72.0;
                    rowGap = 72.0 * cursor.GetDouble("mfilas");
                    columnGap = cursor.GetDouble("mcolumnas") * 72.0;
                } else {
                    // In mm mode the factor is 2.8333. For example, a 50 mm label height becomes
                    // 141.665 points, kept as a double until the rectangle coordinates are cast.
                    marginLeft = cursor.GetDouble("mizquierdo") * 2.8333;
                    marginTop = cursor.GetDouble("msuperior") * 2.8333;
                    labelHeight = cursor.GetDouble("malto") * 2.8333;
                    labelWidth = cursor.GetDouble("mancho") * 2.8333;
                    columnGap = cursor.GetDouble("mcolumnas") * 2.8333;
                    rowGap = cursor.GetDouble("mfilas") * 2.8333;
                }
            } catch (Exception e) {
                // A column that cannot be read shows message 112 and returns before a PDF is
                // created.
                processBA.setLastException(e);
                Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 112)),
                        BA.ObjectToCharSequence(""), mostCurrent.activityBA);
                cursor.Close();
                return "";
            }
        }
        cursor.Close();
        PdfDocumentWrapper pdf = new PdfDocumentWrapper();
        pdf.Initialize();
        // Records whether StartPage succeeded, so the error path below finishes only a page that
        // was actually started.
        boolean pageStarted = false;
        try {
            pdf.StartPage(pageWidth, pageHeight);
            pageStarted = true;
            CanvasWrapper.RectWrapper rect = new CanvasWrapper.RectWrapper();
            // With 0 rows the last index is −1 and the loop body never runs, leaving a blank page.
            // The same holds for 0 columns.
            int lastRow = rows - 1;
            for (int row = 0; row <= lastRow; row++) {
                int lastColumn = columns - 1;
                for (int column = 0; column <= lastColumn; column++) {
                    // Worked case: column 1 with a width of 144, a left margin of 18 and a column
                    // gap of 9 gives left 144 + 18 + 9 = 171 and right 288 + 18 + 9 = 315. Each
                    // later column shifts by one width and one gap. Rows follow the same pattern
                    // with height, top margin and row gap.
                    rect.Initialize((int) (column * labelWidth + marginLeft + column * columnGap),
                            (int) (row * labelHeight + marginTop + row * rowGap),
                            (int) ((column + 1) * labelWidth + marginLeft + column * columnGap),
                            (int) ((row + 1) * labelHeight + marginTop + row * rowGap));
                    // Passing false draws the outline only, with a 1-point stroke, so the labels stay
                    // visible as boxes.
                    pdf.getCanvas().DrawRect(rect.getObject(), Colors.LightGray, false, 1.0F);
                }
            }
            // The page is finished before the document is written. Only one page is ever produced.
            pdf.FinishPage();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 112)),
                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
            // A started page is finished and the document closed; nothing is written, so no
            // partial preview is printed.
            if (pageStarted) {
                pdf.FinishPage();
            }
            pdf.Close();
            return "";
        }
        // The file is opened with append false, so an existing file is overwritten. The stream is
        // closed before the document, and only then is the file name passed to
        // varios._imprimirpdf.
        File.OutputStreamWrapper output = File.OpenOutput(main._mipath + "template/", "Preview.pdf", false);
        pdf.WriteToStream(output.getObject());
        output.Close();
        pdf.Close();
        varios._imprimirpdf(mostCurrent.activityBA, "Preview.pdf");
        return "";
    }

    /**
     * Raised through initializeGlobals before activity_create. It replaces every wrapper on
     * mostCurrent with a new, uninitialized object and resets both statics, so it must run before
     * any handler touches a view.
     */
    public static String _globals() throws Exception {
        _altopublicidad = 0;
        mostCurrent._imee = new IME();
        mostCurrent._scv = new ScrollViewWrapper();
        mostCurrent._scv1 = new ScrollViewWrapper();
        mostCurrent._btnuevo = new ButtonWrapper();
        mostCurrent._btguardar = new ButtonWrapper();
        mostCurrent._btlistar = new ButtonWrapper();
        mostCurrent._btprevia = new ButtonWrapper();
        mostCurrent._bthistorial = new ButtonWrapper();
        mostCurrent._lbltitulo0 = new LabelWrapper();
        mostCurrent._lbltitulo1 = new LabelWrapper();
        mostCurrent._lbltitulo = new LabelWrapper();
        mostCurrent._lbltitulo2 = new LabelWrapper();
        mostCurrent._imprehoja = new ImageViewWrapper();
        mostCurrent._imedit = new ImageViewWrapper();
        mostCurrent._btnuevo1 = new ButtonWrapper();
        mostCurrent._btguardar1 = new ButtonWrapper();
        mostCurrent._lbltitulo1 = new LabelWrapper();
        mostCurrent._spinnernombre = new SpinnerWrapper();
        mostCurrent._txtnombre = new EditTextWrapper();
        mostCurrent._txtmmancho = new EditTextWrapper();
        mostCurrent._txtmmalto = new EditTextWrapper();
        mostCurrent._txtinchancho = new EditTextWrapper();
        mostCurrent._txtinchalto = new EditTextWrapper();
        mostCurrent._imprehoja1 = new ImageViewWrapper();
        mostCurrent._spinnernombre1 = new SpinnerWrapper();
        mostCurrent._txtnombre1 = new EditTextWrapper();
        mostCurrent._spinnermm = new SpinnerWrapper();
        // Eight slots, one per property row. The indexes are the same ones used by the icon tags,
        // the save statements and the load handlers.
        mostCurrent._txt = new EditTextWrapper[8];
        int length = mostCurrent._txt.length;
        for (int index = 0; index < length; index++) {
            mostCurrent._txt[index] = new EditTextWrapper();
        }
        mostCurrent._lbdes1 = new LabelWrapper();
        _totaleti = 0;
        return "";
    }

    /**
     * Focuses the format name with the cursor at its end and opens the keyboard when
     * main._keyboardpresent is false.
     */
    public static String _imedit_click() throws Exception {
        mostCurrent._txtnombre.RequestFocus();
        mostCurrent._txtnombre.setSelectionStart(mostCurrent._txtnombre.getText().length());
        if (!main._keyboardpresent) {
            mostCurrent._imee.ShowKeyboard(mostCurrent._txtnombre.getObject());
        }
        return "";
    }

    /**
     * Makes the spinner's selected format the only default: every row is set to predet 0, then the
     * row with the selected name to 1. Nothing changes when papel is empty. A tap always sets the
     * checkmark and never clears it, and failures are only logged.
     */
    public static String _imprehoja_click() throws Exception {
        try {
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery("SELECT * FROM papel"));
            if (cursor.getRowCount() > 0) {
                // Clearing every row first keeps a single predet 1 row, as long as the selected
                // name occurs in one row, which _btguardar_click's lookup before insert maintains.
                main._sql1.ExecNonQuery("UPDATE papel SET predet = 0");
                main._sql1.ExecNonQuery2("UPDATE papel SET predet = 1 WHERE formato = ?",
                        Common.ArrayToList(new Object[]{mostCurrent._spinnernombre.getSelectedItem()}));
                mostCurrent._imprehoja.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                mostCurrent._imprehoja.setTag(1);
            }
            cursor.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    public static String _imprehoja_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 98)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Same as _imprehoja_click but for plantilla: every row is set to predet 0, then the row named
     * by the selected spinner item to 1, which makes it the template that _btprevia_click draws.
     */
    public static String _imprehoja1_click() throws Exception {
        try {
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery("SELECT * FROM plantilla"));
            if (cursor.getRowCount() > 0) {
                main._sql1.ExecNonQuery("UPDATE plantilla SET predet = 0");
                main._sql1.ExecNonQuery2("UPDATE plantilla SET predet = 1 WHERE nombre = ?",
                        Common.ArrayToList(new Object[]{mostCurrent._spinnernombre1.getSelectedItem()}));
                mostCurrent._imprehoja1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                mostCurrent._imprehoja1.setTag(1);
            }
            cursor.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    public static String _imprehoja1_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 98)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Opens a help image for one property row. The tapped icon's tag, 0 to 7, picks the asset
     * name; the asset is copied into main._mipath and opened with a VIEW intent typed image/png.
     */
    public static String _impropiedades_click() throws Exception {
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
        String imageName;
        // The tags are the integers set in _activity_create, so tag 0 selects the first case and
        // tag 7 the last. Any other tag leaves the name empty.
        switch (BA.switchObjectToInt(true, icon.getTag().equals(0), icon.getTag().equals(1),
                icon.getTag().equals(2), icon.getTag().equals(3), icon.getTag().equals(4),
                icon.getTag().equals(5), icon.getTag().equals(6), icon.getTag().equals(7))) {
            case 0:
                imageName = "mncolumnas.png";
                break;
            case 1:
                imageName = "mnfilas.png";
                break;
            case 2:
                imageName = "msuperior.png";
                break;
            case 3:
                imageName = "mizquierdo.png";
                break;
            case 4:
                imageName = "malto.png";
                break;
            case 5:
                imageName = "mancho.png";
                break;
            case 6:
                imageName = "mcolumnas.png";
                break;
            case 7:
                imageName = "mfilas.png";
                break;
            default:
                imageName = "";
                break;
        }
        // Copy the help image out of the assets so a viewer can open it
        File.Copy(File.getDirAssets(), imageName, main._mipath, imageName);
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.VIEW", "file://" + File.Combine(main._mipath, imageName));
        intent.SetType("image/png");
        Common.StartActivity(mostCurrent.activityBA, intent.getObject());
        return "";
    }

    /**
     * Asks for confirmation with message 147. Only the OK button resets the counts, for every row
     * of articulos and not just the listed ones, and then hides the overlay. Cancel and No do
     * nothing.
     */
    public static String _iwelietiquetas_click() throws Exception {
        CharSequence message = BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 147) + "?");
        CharSequence title = BA.ObjectToCharSequence("");
        String cancel = varios._traducir(mostCurrent.activityBA, 15);
        int result = Common.Msgbox2(message, title, "OK", cancel, "No",
                Common.LoadBitmap(File.getDirAssets(), "Question.png").getObject(), mostCurrent.activityBA);
        // Msgbox2 returns POSITIVE only for the first button, OK.
        if (result == DialogResponse.POSITIVE) {
            main._sql1.ExecNonQuery("UPDATE articulos SET etiquetas = 0");
            mostCurrent._scv1.setVisible(false);
        }
        return "";
    }

    public static String _iwelietiquetas_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 147)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * After confirmation with message 141, this deletes the history file named in the icon's tag,
     * removes the recuperar rows for its timestamp and empties the row's panel. The emptied grey
     * panel keeps its place in the list until the overlay is rebuilt.
     */
    public static String _iwelihistorial_click() throws Exception {
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
        CharSequence message = BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 141));
        CharSequence title = BA.ObjectToCharSequence("");
        String cancel = varios._traducir(mostCurrent.activityBA, 15);
        int result = Common.Msgbox2(message, title, "OK", cancel, "No",
                Common.LoadBitmap(File.getDirAssets(), "Question.png").getObject(), mostCurrent.activityBA);
        if (result == DialogResponse.POSITIVE) {
            // The file is deleted only if it still exists, so a file that is already gone does not
            // stop the database cleanup.
            if (File.Exists(main._mipath + "template", BA.ObjectToString(icon.getTag()))) {
                File.Delete(main._mipath + "template", BA.ObjectToString(icon.getTag()));
            }
            String[] parts = Regex.Split("-", BA.ObjectToString(icon.getTag()));
            long timestamp = (long) Double.parseDouble(varios._mid(mostCurrent.activityBA, parts[2], 1,
                    parts[2].length() - 4));
            // The timestamp is parsed from the file name the same way _bthistorial_click does it,
            // so it equals the restore icon's tag and the fecha values for that file.
            main._sql1.ExecNonQuery("delete from recuperar where fecha = " + BA.NumberToString(timestamp));
            PanelWrapper row = new PanelWrapper();
            row.setObject((ViewGroup) icon.getParent());
            // RemoveAllViews clears the row's children but leaves the row itself attached.
            row.RemoveAllViews();
            Common.ToastMessageShow(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 144)), false);
        }
        return "";
    }

    public static String _iwelihistorial_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 141)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Exports the rows of the query stored in the icon's tag to ItemList.xls in main._mipath: a
     * grey header row, then one text row per article. The user then picks share, send or open.
     * When the query returns nothing, no file is written.
     */
    public static String _iwexcel_click() throws Exception {
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
        // The tag holds the SQL text that _btlistar_click stored, so the export matches the listed
        // rows.
        cursor.setObject(main._sql1.ExecQuery(BA.ObjectToString(icon.getTag())));
        if (cursor.getRowCount() > 0) {
            // The old workbook is deleted first so the new file does not mix with an earlier
            // export.
            if (File.Exists(main._mipath, "ItemList.xls")) {
                File.Delete(main._mipath, "ItemList.xls");
            }
            WorkbookWrapper.WritableWorkbookWrapper workbook = new WorkbookWrapper.WritableWorkbookWrapper();
            workbook.Initialize(main._mipath, "ItemList.xls");
            WorkbookWrapper.WritableSheetWrapper sheet = workbook.AddSheet("Code 39", 0);
            main._nativeme.RunMethod("escribirExcel", new Object[]{sheet.getObject()});
            // Widths in order for the codigo, descripcion, precio, imagen, fileimagen and
            // etiquetas columns.
            sheet.SetColumnWidth(0, 20);
            sheet.SetColumnWidth(1, 30);
            sheet.SetColumnWidth(2, 10);
            sheet.SetColumnWidth(3, 20);
            sheet.SetColumnWidth(4, 20);
            sheet.SetColumnWidth(5, 10);
            WorkbookWrapper.WritableCellFormatWrapper leftFormat = new WorkbookWrapper.WritableCellFormatWrapper();
            leftFormat.Initialize();
            leftFormat.setHorizontalAlignment(WorkbookWrapper.WritableCellFormatWrapper.HALIGN_LEFT);
            leftFormat.SetBorder(WorkbookWrapper.WritableCellFormatWrapper.BORDER_ALL,
                    WorkbookWrapper.WritableCellFormatWrapper.BORDER_STYLE_THIN,
                    WorkbookWrapper.WritableCellFormatWrapper.COLOR_BLACK);
            WorkbookWrapper.WritableCellFormatWrapper rightFormat = new WorkbookWrapper.WritableCellFormatWrapper();
            rightFormat.Initialize();
            rightFormat.setHorizontalAlignment(WorkbookWrapper.WritableCellFormatWrapper.HALIGN_RIGHT);
            rightFormat.SetBorder(WorkbookWrapper.WritableCellFormatWrapper.BORDER_ALL,
                    WorkbookWrapper.WritableCellFormatWrapper.BORDER_STYLE_THIN,
                    WorkbookWrapper.WritableCellFormatWrapper.COLOR_BLACK);
            // Text wrapping is switched on by reflection for the left-aligned format only, which
            // applies to the text columns of the data rows.
            Reflection reflection = new Reflection();
            reflection.Target = leftFormat.getObject();
            reflection.RunMethod2("setWrap", BA.ObjectToString(true), "java.lang.boolean");
            WorkbookWrapper.WritableCellFormatWrapper headerFormat = new WorkbookWrapper.WritableCellFormatWrapper();
            headerFormat.Initialize();
            headerFormat.setHorizontalAlignment(WorkbookWrapper.WritableCellFormatWrapper.HALIGN_LEFT);
            headerFormat.SetBorder(WorkbookWrapper.WritableCellFormatWrapper.BORDER_ALL,
                    WorkbookWrapper.WritableCellFormatWrapper.BORDER_STYLE_THIN,
                    WorkbookWrapper.WritableCellFormatWrapper.COLOR_BLACK);
            headerFormat.setBackgroundColor(WorkbookWrapper.WritableCellFormatWrapper.COLOR_GREY_25_PERCENT);
            WorkbookWrapper.WritableCellWrapper cell = new WorkbookWrapper.WritableCellWrapper();
            // Row 0 holds messages 124, 17 and 14 over the first three columns and blank formatted
            // cells over the last three, so the grey header band spans all six.
            cell.InitializeText(0, 0, varios._traducir(mostCurrent.activityBA, 124));
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            cell.InitializeText(1, 0, varios._traducir(mostCurrent.activityBA, 17));
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            cell.InitializeText(2, 0, varios._traducir(mostCurrent.activityBA, 14));
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            cell.InitializeText(3, 0, "");
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            cell.InitializeText(4, 0, "");
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            cell.InitializeText(5, 0, "");
            cell.SetCellFormat(headerFormat);
            sheet.AddCell(cell.getObject());
            int last = cursor.getRowCount() - 1;
            // Cursor position p is written to sheet row p + 1, below the header. The one cell
            // wrapper is re-initialized for every cell before it is added.
            for (int position = 0; position <= last; position++) {
                cursor.setPosition(position);
                cell.InitializeText(0, position + 1, cursor.GetString("codigo"));
                cell.SetCellFormat(leftFormat);
                sheet.AddCell(cell.getObject());
                cell.InitializeText(1, position + 1, cursor.GetString("descripcion"));
                cell.SetCellFormat(leftFormat);
                sheet.AddCell(cell.getObject());
                cell.InitializeText(2, position + 1, cursor.GetString("precio"));
                cell.SetCellFormat(rightFormat);
                sheet.AddCell(cell.getObject());
                cell.InitializeText(3, position + 1, cursor.GetString("imagen"));
                cell.SetCellFormat(leftFormat);
                sheet.AddCell(cell.getObject());
                cell.InitializeText(4, position + 1, cursor.GetString("fileimagen"));
                cell.SetCellFormat(leftFormat);
                sheet.AddCell(cell.getObject());
                // The count is written as text through NumberToString, like every other cell, so
                // the spreadsheet sees no numeric cells.
                cell.InitializeText(5, position + 1, BA.NumberToString(cursor.GetInt("etiquetas")));
                cell.SetCellFormat(rightFormat);
                sheet.AddCell(cell.getObject());
            }
            // The workbook is written and closed, and the cursor released, before the choice
            // dialog opens, so whichever option is picked finds a complete file.
            workbook.Write();
            workbook.Close();
            cursor.Close();
            List options = new List();
            options.Initialize();
            options.Add(varios._traducir(mostCurrent.activityBA, 121));
            options.Add(varios._traducir(mostCurrent.activityBA, 122));
            options.Add(varios._traducir(mostCurrent.activityBA, 123));
            // Returns −1 when the list is dismissed, which does nothing. Choice 0 shares the file,
            // 1 starts the send flow, and any other index opens it in a viewer.
            int choice = Common.InputList(options,
                    BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 28) + "\n - ItemList.xls"), -1,
                    mostCurrent.activityBA);
            if (choice > -1) {
                if (choice == 0) {
                    MESShareLibrary library = new MESShareLibrary();
                    library.sharebinary(mostCurrent.activityBA, "file://" + main._mipath + "ItemList.xls",
                            "application/vnd.ms-excel", " ", "ItemList.xls");
                    return "";
                }
                if (choice == 1) {
                    // main._tipo is set to 2 and main._excelpdfarch to the file name before
                    // another activity starts. A missing or empty connections.txt shows message 30
                    // and opens modcon; otherwise modsend starts.
                    main._tipo = 2;
                    main._excelpdfarch = "ItemList.xls";
                    if (File.Exists(main._mipath, "connections.txt")) {
                        if (File.ReadString(main._mipath, "connections.txt").length() == 0) {
                            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 30)),
                                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
                            Common.StartActivity(mostCurrent.activityBA, modcon.getObject());
                            return "";
                        }
                        Common.StartActivity(mostCurrent.activityBA, modsend.getObject());
                        return "";
                    }
                    Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 30)),
                            BA.ObjectToCharSequence(""), mostCurrent.activityBA);
                    Common.StartActivity(mostCurrent.activityBA, modcon.getObject());
                    return "";
                }
                IntentWrapper intent = new IntentWrapper();
                intent.Initialize("android.intent.action.VIEW",
                        "file://" + File.Combine(main._mipath, "ItemList.xls"));
                intent.SetType("application/vnd.ms-excel");
                Common.StartActivity(mostCurrent.activityBA, intent.getObject());
            }
            return "";
        }
        // Reached only when the query returned nothing.
        cursor.Close();
        return "";
    }

    public static String _iwexcel_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 138)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Restores label counts from the recuperar rows whose fecha equals the icon's timestamp tag,
     * writing each row's etiquetas to the article with the same codigo. The success toast, message
     * 143, appears even when no row matched.
     */
    public static String _iwrecuperarhistorial_click() throws Exception {
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        // The tag is the long timestamp set in _bthistorial_click, turned into text inside the
        // query.
        cursor.setObject(main._sql1.ExecQuery("select * from recuperar where fecha = "
                + BA.ObjectToString(icon.getTag())));
        if (cursor.getRowCount() > 0) {
            try {
                int last = cursor.getRowCount() - 1;
                for (int position = 0; position <= last; position++) {
                    cursor.setPosition(position);
                    // Each row updates one article. If a later row fails, the earlier updates stay
                    // written, and the exception is toasted instead of message 143.
                    main._sql1.ExecNonQuery2("update articulos set etiquetas = "
                            + BA.NumberToString(cursor.GetInt("etiquetas")) + " where codigo = ?",
                            Common.ArrayToList(new Object[]{cursor.GetString("codigo")}));
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                cursor.Close();
                Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),
                        false);
                return "";
            }
        }
        cursor.Close();
        Common.ToastMessageShow(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 143)), false);
        return "";
    }

    public static String _iwrecuperarhistorial_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 142)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Collects codigo.jpg from main._mipath for each row of the tagged query, where such a file
     * exists, and sends them all in one SEND_MULTIPLE intent. When no image is found, no intent
     * starts. Any exception is only logged.
     */
    public static String _iwshare_click() throws Exception {
        List images = null;
        try {
            ImageViewWrapper icon = new ImageViewWrapper();
            icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery(BA.ObjectToString(icon.getTag())));
            if (cursor.getRowCount() > 0) {
                images = new List();
                images.Initialize();
                int last = cursor.getRowCount() - 1;
                for (int position = 0; position <= last; position++) {
                    cursor.setPosition(position);
                    // Articles without a matching image file are skipped silently.
                    if (File.Exists(main._mipath, cursor.GetString("codigo") + ".jpg")) {
                        images.Add(File.Combine(main._mipath, cursor.GetString("codigo") + ".jpg"));
                    }
                }
            }
            cursor.Close();
            if (images.getSize() > 0) {
                IntentWrapper intent = new IntentWrapper();
                intent.Initialize("android.intent.action.SEND_MULTIPLE", "");
                intent.SetType("*/*");
                List uris = new List();
                uris.Initialize();
                int size = images.getSize();
                for (int index = 0; index < size; index++) {
                    String path = BA.ObjectToString(images.Get(index));
                    ContentResolverWrapper.UriWrapper uri = new ContentResolverWrapper.UriWrapper();
                    uri.Parse("file://" + path);
                    uris.Add(uri.getObject());
                }
                JavaObject intentObject = new JavaObject();
                intentObject.setObject(intent.getObject());
                // JavaObject calls putParcelableArrayListExtra on the underlying intent, passing
                // the Uri list under android.intent.extra.STREAM.
                intentObject.RunMethod("putParcelableArrayListExtra",
                        new Object[]{"android.intent.extra.STREAM", uris.getObject()});
                Common.StartActivity(mostCurrent.activityBA, intent.getObject());
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    public static String _iwshare_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 137)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Passes the history file name from the tag to varios._imprimirpdf, the same call
     * _btprevia_click uses for Preview.pdf.
     */
    public static String _iwsharehistorial_click() throws Exception {
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.setObject((ImageView) Common.Sender(mostCurrent.activityBA));
        varios._imprimirpdf(mostCurrent.activityBA, BA.ObjectToString(icon.getTag()));
        return "";
    }

    public static String _iwsharehistorial_longclick() throws Exception {
        Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 92)),
                BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        return "";
    }

    /**
     * Hides the overlay without removing it. The next overlay to open removes it.
     */
    public static String _lbdes1_click() throws Exception {
        mostCurrent._scv1.setVisible(false);
        return "";
    }

    /**
     * Lets the user edit one article's count. After OK with non-empty input, the new value is
     * written to articulos, the label is updated and the header total is rebuilt. Example: with a
     * total of 10, a label showing 3 and an input of 5, the total goes 10 − 3 = 7, then 7 + 5 =
     * 12, and the header ends in "  (12)".
     */
    public static String _lbleti_click() throws Exception {
        LabelWrapper countLabel = new LabelWrapper();
        countLabel.setObject((TextView) Common.Sender(mostCurrent.activityBA));
        InputDialog dialog = new InputDialog();
        dialog.setInputType(InputDialog.INPUT_TYPE_NUMBERS);
        dialog.setInput(countLabel.getText());
        String message = varios._traducir(mostCurrent.activityBA, 113);
        int result = dialog.Show(message, "", "OK", varios._traducir(mostCurrent.activityBA, 15), "",
                mostCurrent.activityBA, (Bitmap) Common.Null);
        if (result == DialogResponse.POSITIVE && dialog.getInput().length() > 0) {
            _totaleti = (int) (_totaleti - Double.parseDouble(countLabel.getText()));
            // The article is identified by the codigo stored in the label's tag. The new count
            // goes through _numberparameter, so "5" is stored as the whole number 5.
            main._sql1.ExecNonQuery2("UPDATE articulos SET etiquetas = ? WHERE codigo = ?",
                    Common.ArrayToList(new Object[]{_numberparameter(dialog.getInput()),
                            BA.ObjectToString(countLabel.getTag())}));
            countLabel.setText(BA.ObjectToCharSequence(dialog.getInput()));
            _totaleti = (int) (_totaleti + Double.parseDouble(dialog.getInput()));
            mostCurrent._lbdes1.setText(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 20) + "  ("
                    + BA.NumberToString(_totaleti) + ")"));
        }
        return "";
    }

    /**
     * Fills the format spinner from papel in query order. For a row with predet 1, it shows the
     * checkmark and loads the name and both sizes into the fields. If several rows have predet 1,
     * the last one wins; with none, index 0 is selected and the fields are left as they were.
     */
    public static String _listarformatospapel() throws Exception {
        int selected = 0;
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        cursor.setObject(main._sql1.ExecQuery("select * from papel"));
        mostCurrent._spinnernombre.Clear();
        if (cursor.getRowCount() > 0) {
            int last = cursor.getRowCount() - 1;
            for (int position = 0; position <= last; position++) {
                cursor.setPosition(position);
                mostCurrent._spinnernombre.Add(cursor.GetString("formato"));
                if (cursor.GetInt("predet") == 1) {
                    mostCurrent._imprehoja.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                    mostCurrent._imprehoja.setTag(1);
                    mostCurrent._txtnombre.setText(BA.ObjectToCharSequence(cursor.GetString("formato")));
                    // "100x150" splits into 100 and 150. A value without an x has no second part,
                    // so the index throws and both inch fields are cleared. The mm column is
                    // handled the same way below.
                    String[] inchSize = Regex.Split("x", cursor.GetString("inch"));
                    try {
                        mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(inchSize[0].trim()));
                        mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(inchSize[1].trim()));
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(""));
                    }
                    String[] mmSize = Regex.Split("x", cursor.GetString("mm"));
                    try {
                        mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(mmSize[0].trim()));
                        mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(mmSize[1].trim()));
                        // selected is set on both the success and the failure path, so a default
                        // row is selected even when its mm text is malformed.
                        selected = position;
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(""));
                        selected = position;
                    }
                }
            }
            mostCurrent._spinnernombre.setSelectedIndex(selected);
        }
        cursor.Close();
        return "";
    }

    /**
     * Fills the template spinner from plantilla and, for the row with predet 1, loads the unit,
     * the name and all eight properties into _txt in index order. The last default row wins, and
     * index 0 is selected when there is none.
     */
    public static String _listarformatosplantilla() throws Exception {
        SQL.CursorWrapper cursor = new SQL.CursorWrapper();
        cursor.setObject(main._sql1.ExecQuery("select * from plantilla"));
        mostCurrent._spinnernombre1.Clear();
        if (cursor.getRowCount() > 0) {
            int last = cursor.getRowCount() - 1;
            int unit = 0;
            int selected = 0;
            for (int position = 0; position <= last; position++) {
                cursor.setPosition(position);
                mostCurrent._spinnernombre1.Add(cursor.GetString("nombre"));
                if (cursor.GetInt("predet") == 1) {
                    unit = cursor.GetInt("medida");
                    mostCurrent._imprehoja1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                    mostCurrent._txtnombre1.setText(BA.ObjectToCharSequence(cursor.GetString("nombre")));
                    mostCurrent._txt[0].setText(BA.ObjectToCharSequence(cursor.GetInt("ncolumnas")));
                    mostCurrent._txt[1].setText(BA.ObjectToCharSequence(cursor.GetInt("nfilas")));
                    mostCurrent._txt[2].setText(BA.ObjectToCharSequence(cursor.GetDouble("msuperior")));
                    mostCurrent._txt[3].setText(BA.ObjectToCharSequence(cursor.GetDouble("mizquierdo")));
                    mostCurrent._txt[4].setText(BA.ObjectToCharSequence(cursor.GetDouble("malto")));
                    mostCurrent._txt[5].setText(BA.ObjectToCharSequence(cursor.GetDouble("mancho")));
                    mostCurrent._txt[6].setText(BA.ObjectToCharSequence(cursor.GetDouble("mcolumnas")));
                    mostCurrent._txt[7].setText(BA.ObjectToCharSequence(cursor.GetDouble("mfilas")));
                    selected = position;
                }
            }
            mostCurrent._spinnernombre1.setSelectedIndex(selected);
            // The stored medida is used directly as the unit spinner index: 0 selects Inch and 1
            // selects mm.
            mostCurrent._spinnermm.setSelectedIndex(unit);
        }
        cursor.Close();
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Loads the paper format whose name matches the selected item. The name and both size pairs
     * are reloaded as in _listarformatospapel, and the checkmark image and tag (1 or 0) follow the
     * row's predet. Errors are only logged.
     */
    public static String _spinnernombre_itemclick(int position, Object value) throws Exception {
        try {
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery2("SELECT * FROM papel WHERE formato = ?",
                    new String[]{BA.ObjectToString(value)}));
            if (cursor.getRowCount() > 0) {
                cursor.setPosition(0);
                mostCurrent._txtnombre.setText(BA.ObjectToCharSequence(cursor.GetString("formato")));
                String[] inchSize = Regex.Split("x", cursor.GetString("inch"));
                try {
                    mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(inchSize[0].trim()));
                    mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(inchSize[1].trim()));
                } catch (Exception e) {
                    processBA.setLastException(e);
                    mostCurrent._txtinchancho.setText(BA.ObjectToCharSequence(""));
                    mostCurrent._txtinchalto.setText(BA.ObjectToCharSequence(""));
                }
                String[] mmSize = Regex.Split("x", cursor.GetString("mm"));
                try {
                    mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(mmSize[0].trim()));
                    mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(mmSize[1].trim()));
                } catch (Exception e) {
                    processBA.setLastException(e);
                    mostCurrent._txtmmancho.setText(BA.ObjectToCharSequence(""));
                    mostCurrent._txtmmalto.setText(BA.ObjectToCharSequence(""));
                }
                if (cursor.GetInt("predet") == 1) {
                    mostCurrent._imprehoja.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                    mostCurrent._imprehoja.setTag(1);
                } else {
                    mostCurrent._imprehoja.setBitmap(Common.LoadBitmap(File.getDirAssets(), "checkno.png").getObject());
                    mostCurrent._imprehoja.setTag(0);
                }
            }
            cursor.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    /**
     * Loads the named template into the unit spinner and the eight fields, and sets the checkmark
     * image and tag (1 or 0) from predet. No change is made when the name is not found. Errors are
     * only logged.
     */
    public static String _spinnernombre1_itemclick(int position, Object value) throws Exception {
        try {
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            cursor.setObject(main._sql1.ExecQuery2("SELECT * FROM plantilla WHERE nombre = ?",
                    new String[]{BA.ObjectToString(value)}));
            if (cursor.getRowCount() > 0) {
                cursor.setPosition(0);
                mostCurrent._txtnombre1.setText(BA.ObjectToCharSequence(cursor.GetString("nombre")));
                mostCurrent._spinnermm.setSelectedIndex(cursor.GetInt("medida"));
                mostCurrent._txt[0].setText(BA.ObjectToCharSequence(cursor.GetInt("ncolumnas")));
                mostCurrent._txt[1].setText(BA.ObjectToCharSequence(cursor.GetInt("nfilas")));
                mostCurrent._txt[2].setText(BA.ObjectToCharSequence(cursor.GetDouble("msuperior")));
                mostCurrent._txt[3].setText(BA.ObjectToCharSequence(cursor.GetDouble("mizquierdo")));
                mostCurrent._txt[4].setText(BA.ObjectToCharSequence(cursor.GetDouble("malto")));
                mostCurrent._txt[5].setText(BA.ObjectToCharSequence(cursor.GetDouble("mancho")));
                mostCurrent._txt[6].setText(BA.ObjectToCharSequence(cursor.GetDouble("mcolumnas")));
                mostCurrent._txt[7].setText(BA.ObjectToCharSequence(cursor.GetDouble("mfilas")));
                if (cursor.GetInt("predet") == 1) {
                    mostCurrent._imprehoja1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "check.png").getObject());
                    mostCurrent._imprehoja1.setTag(1);
                } else {
                    mostCurrent._imprehoja1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "checkno.png")
                            .getObject());
                    mostCurrent._imprehoja1.setTag(0);
                }
            }
            cursor.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        }
        return "";
    }

    /**
     * A 13th character is refused: the old text is restored and message 95 is shown with the limit
     * 12. Restoring raises this event again, but the restored text passes the check.
     */
    public static String _txtnombre_textchanged(String oldText, String newText) throws Exception {
        if (newText.length() > 12) {
            mostCurrent._txtnombre.setText(BA.ObjectToCharSequence(oldText));
            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 95) + " : 12"),
                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Same rule as the format name, with a limit of 15 characters for template names.
     */
    public static String _txtnombre1_textchanged(String oldText, String newText) throws Exception {
        if (newText.length() > 15) {
            mostCurrent._txtnombre1.setText(BA.ObjectToCharSequence(oldText));
            Common.Msgbox(BA.ObjectToCharSequence(varios._traducir(mostCurrent.activityBA, 95) + " : 15"),
                    BA.ObjectToCharSequence(""), mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Converts field text for SQL parameters. Whole numbers become Long and anything else is tried
     * as Double. For example, " 7 " gives 7L, "2.5" gives 2.5 and "1e3" gives 1000.0. Empty or
     * non-numeric text makes Double.parseDouble throw NumberFormatException to the caller.
     */
    private static Object _numberparameter(String text) {
        String value = text.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return Double.parseDouble(value);
        }
    }

    /**
     * Posted by onResume. The weak reference keeps the queued message from holding a dead activity
     * alive, and the check in run keeps a stale message from raising resume for an instance that
     * has since been replaced or paused.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent != null && mostCurrent == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (modplantillaconfig) Resume **");
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Dispatches a key to activity_keypress. onKeyDown posts it for back on API 18 and later and
     * calls runDirectly for other keys.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A null result counts as handled. An explicit false finishes the activity when the key is
         * back and reports it handled; for any other key it returns false, so onKeyDown passes the
         * key to the superclass.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyCodes.KEYCODE_BACK) {
                    finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises "<event>_click" with the item title as the sender whenever the item is tapped, and
     * always reports the tap as consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width. It then fixes the layout params to the
     * measured size, sets afterFirstLayout and runs the instance's setup. Polling stops if
     * mostCurrent becomes null while paused, or once setup has run.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!afterFirstLayout && mostCurrent != null) {
                if (mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Writing the measured size into the layout params keeps the root layout at
                    // that size afterwards instead of letting it be measured again.
                    mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                    mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                    afterFirstLayout = true;
                    mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
