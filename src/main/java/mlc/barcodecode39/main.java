/*
 * Runs the app's start screen as an Android activity tied to the B4A runtime. onCreate builds the
 * process-wide processBA once, installs a BALayout and starts WaitForLayout. WaitForLayout polls
 * until the layout has a real size, and only then does afterFirstLayout create the activity BA,
 * run the process and screen globals, and raise activity_create and activity_resume. After that,
 * lifecycle callbacks, key presses, menu clicks and permission results are forwarded as named
 * events through processBA to the static underscore handlers below. The static fields are process
 * state that the other screens read through main, and mostCurrent points at the visible instance
 * only between resume and pause.
 */
package mlc.barcodecode39;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; the static handlers reach the buttons
	 * and the activity BA through it.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false by every onCreate, so each new instance waits for its own layout again; the
	 * tests poll it to know when create has finished.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run, and passed to it as the
	 * first-time flag, so the database setup happens once per process and not on every recreate.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that each module's _process_globals runs once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; a later onCreate finishes
     * it if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * App folder ending in a slash, filled by varios._buscarpath; the other screens build the
     * connections.txt and template/ paths from it.
     */
    public static String _mipath = "";
    public static int _tipo = 0;
    public static String _eanfinal = "";
    public static String _excelpdfarch = "";
    public static int _altopanelherramientas = 0;
    public static int _altoboton = 0;
    public static boolean _keyboardpresent = false;
    public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
    public static anywheresoftware.b4a.sql.SQL _sql1 = null;
    public static anywheresoftware.b4j.object.JavaObject _nativeme = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btplantillas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btconexiones = null;
public mlc.barcodecode39.modplantillaconfig _modplantillaconfig = null;
public mlc.barcodecode39.http _http = null;
public mlc.barcodecode39.modcon _modcon = null;
public mlc.barcodecode39.modsend _modsend = null;
public mlc.barcodecode39.modad _modad = null;
public mlc.barcodecode39.varios _varios = null;
public mlc.barcodecode39.serverservice _serverservice = null;
	/**
	 * Re-posts itself every 5 ms until the layout has a width, then calls afterFirstLayout once
	 * for this create; it stops early if a layout already completed or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// activity_create positions its buttons from the activity width, so it must not run
			// while the width is still zero.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first create of the process builds processBA, loads this class's event subs and
		// records the screen density used for dip conversion; later creates reuse that BA and
		// finish a stale instance instead.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.barcodecode39", "mlc.barcodecode39.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (main).");
				previous.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// Stays null until afterFirstLayout publishes the new instance's BA, so nothing reaches a
		// screen that is not yet built.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// The waiter is also handed to startFromActivity, and it is posted here only when that
		// call returns true.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true))
			BA.handler.postDelayed(waitForLayout, 5);
	}
	/**
	 * Returns if another instance became current during the layout wait. The order matters: the
	 * activity BA is published to the shared process BA before any event runs, view ids restart at
	 * 0, and the globals are built before activity_create, because _globals creates the button
	 * wrappers that _activity_create then initializes.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "mlc.barcodecode39", "mlc.barcodecode39.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "mlc.barcodecode39.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first because main._process_globals creates _sql1, which
        // _activity_create opens on the first run.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the create event, so a later recreate, for example after rotation,
		// gets false and skips the database setup.
		isFirst = false;
		// The create handler runs app code and can start another screen; if another instance
		// became current meanwhile, this one raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection, so menu items added during
        // activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on the first item; while it is null, onCreateOptionsMenu returns
		// false and no menu shows.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when the app defines
            // activity_actionbarhomeclick, which onOptionsItemSelected raises.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over the whole menu, and the app's items are then not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Only items marked addToBar are asked to show in the action bar, and only
				        // on API 11 and later.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul and given a "_click" suffix, so an item
			// with event "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus change is raised only when the app defines a handler for it.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    } 
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached results of subExists: null means not yet checked, and the check runs on the first key
     * press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook returning true consumes the key before the app's handler sees it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back returns true at once and activity_keypress runs later from
			// the handler. Other keys run the handler directly and fall through to default
			// handling when it does not consume them.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A true or null result consumes the key. A false result for Back finishes the activity
		 * here and still consumes it, and false for any other key returns false so the caller
		 * passes the key on. For example, Back with a handler that returns false calls finish()
		 * and then returns true.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// The same rule as key down applies: a true or null result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so a later getIntent returns it rather than the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means the pause came before afterFirstLayout ran, and no pause event is
        // raised for a screen that was never created.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns; during the first create afterFirstLayout raises resume itself.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds only a weak reference and drops the event when the instance is no longer the current
     * one by the time it runs, for example when it was paused again.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to processBA first; the hook receives only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals to give this instance fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission raises its own activity_permissionresult event, with true when its grant
        // result is 0, Android's granted value, and false otherwise.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }


/**
 * The flag is set before the calls, so a failing module is not run again and its checked exception
 * is rethrown unchecked. main's globals run first, then those of the other modules.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
modplantillaconfig._process_globals();
modcon._process_globals();
modsend._process_globals();
varios._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * The first time, this sets the app folder, opens or creates barcode.db there, creates the four
 * tables if they are missing and binds _nativeme statically to this class. Every create then
 * places two buttons with a 20 dip margin. The first button is the activity width minus 40 dip
 * wide at top 20 dip. The second sits 20 dip below it, at 20 + 60 + 20 = 100 dip.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
mostCurrent._varios._buscarpath(mostCurrent.activityBA);
_sql1.Initialize(_mipath,"barcode.db",anywheresoftware.b4a.keywords.Common.True);
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS papel (formato TEXT, mm TEXT, inch TEXT, predet INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS plantilla (nombre TEXT, medida INTEGER, ncolumnas INTEGER, nfilas INTEGER, msuperior REAL, mizquierdo REAL, malto REAL, mancho REAL, mcolumnas REAL, mfilas REAL, predet INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS articulos (codigo TEXT, descripcion TEXT, precio TEXT, imagen TEXT, fileimagen TEXT, etiquetas INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS recuperar (fecha INTEGER, codigo TEXT, etiquetas INTEGER)");
_nativeme.InitializeStatic("mlc.barcodecode39.main");
 };
_altoboton = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
// The tool panel height is the button height plus 10 dip: 50 + 10 = 60 dip.
_altopanelherramientas = (int) (_altoboton+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The event prefix "BtPlantillas" sends taps to _btplantillas_click, and "BtConexiones" sends them
// to _btconexiones_click.
mostCurrent._btplantillas.Initialize(mostCurrent.activityBA,"BtPlantillas");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btplantillas.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._btplantillas.setText(BA.ObjectToCharSequence("Templates"));
mostCurrent._btconexiones.Initialize(mostCurrent.activityBA,"BtConexiones");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btconexiones.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (mostCurrent._btplantillas.getTop()+mostCurrent._btplantillas.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),mostCurrent._btplantillas.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._btconexiones.setText(BA.ObjectToCharSequence("Connections"));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Opens the connections screen, modcon.
 */
public static String  _btconexiones_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._modcon.getObject()));
return "";
}
/**
 * Opens the templates screen, modplantillaconfig.
 */
public static String  _btplantillas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._modplantillaconfig.getObject()));
return "";
}
/**
 * Runs for each new instance before activity_create, so every screen gets new button wrappers
 * rather than views that belong to a destroyed activity.
 */
public static String  _globals() throws Exception{
mostCurrent._btplantillas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btconexiones = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Sets the process state to its starting values; _sql1 is created here but stays unopened until
 * the first activity_create.
 */
public static String  _process_globals() throws Exception{
_mipath = "";
_tipo = (int) (0);
_eanfinal = "";
_excelpdfarch = "";
_altopanelherramientas = 0;
_altoboton = 0;
_keyboardpresent = anywheresoftware.b4a.keywords.Common.False;
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_sql1 = new anywheresoftware.b4a.sql.SQL();
_nativeme = new anywheresoftware.b4j.object.JavaObject();
return "";
}

// date and time of a history file's timestamp
public static String Fecha(long t) {
	// Formats as day/month/year and 24-hour time in the device's default time zone; the US locale
	// keeps the digits ASCII whatever the device language.
	return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US).format(new java.util.Date(t));
}

// sheet settings that the Excel wrapper does not offer: keep the header row in view, print landscape
public static void escribirExcel(jxl.write.WritableSheet sheet) {
	sheet.getSettings().setVerticalFreeze(1);
	sheet.getSettings().setOrientation(jxl.format.PageOrientation.LANDSCAPE);
}
}
