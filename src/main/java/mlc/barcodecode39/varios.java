/*
 * Static helpers shared by the screens. They set up the app folder in main, build button and
 * background drawables, offer a chooser of what to do with a PDF, take 1-based substrings and look
 * up numbered messages from an asset. The messages are kept in a static map that is filled on the
 * first lookup. The helpers reach main's fields through the mostCurrent instance. _main is never
 * assigned, but _mipath, _tipo and _excelpdfarch are static, so in Java that expression reads them
 * without dereferencing the null field.
 */
package mlc.barcodecode39;

import anywheresoftware.b4a.BA;

public class varios {
private static varios mostCurrent = new varios();
public static anywheresoftware.b4a.objects.collections.Map _mensajes = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public mlc.barcodecode39.main _main = null;
public mlc.barcodecode39.modplantillaconfig _modplantillaconfig = null;
public mlc.barcodecode39.http _http = null;
public mlc.barcodecode39.modcon _modcon = null;
public mlc.barcodecode39.modsend _modsend = null;
public mlc.barcodecode39.modad _modad = null;
public mlc.barcodecode39.serverservice _serverservice = null;
/**
 * Must run before any code reads main._mipath; main's first activity_create calls it before
 * opening the database in that folder.
 */
public static String  _buscarpath(BA _ba) throws Exception{
// the app's folder, with "template/" for the PDFs and the Excel list
mostCurrent._main._mipath = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/";
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._main._mipath,"template");
return "";
}
/**
 * Builds a top-to-bottom gradient whose second colour is the first with each RGB channel halved.
 */
public static anywheresoftware.b4a.objects.drawable.GradientDrawable  _gradient(BA _ba,int _tipo) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize("TOP_BOTTOM",new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (102),(int) (204)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (51),(int) (102))});
return _gd;
}
public static String  _imprimirpdf(BA _ba,String _archivo) throws Exception{
anywheresoftware.b4a.objects.collections.List _opciones = null;
int _eleccion = 0;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_opciones = new anywheresoftware.b4a.objects.collections.List();
_opciones.Initialize();
_opciones.Add((Object)(_traducir(_ba,(int) (121))));
_opciones.Add((Object)(_traducir(_ba,(int) (122))));
_opciones.Add((Object)(_traducir(_ba,(int) (123))));
_eleccion = anywheresoftware.b4a.keywords.Common.InputList(_opciones,BA.ObjectToCharSequence(_traducir(_ba,(int) (28))+"\n - "+_archivo),(int) (-1),_ba);
switch (_eleccion) {
case 0: {
new com.madelephantstudios.MESShareLibrary.MESShareLibrary().sharebinary(_ba,"file://"+mostCurrent._main._mipath+"template/"+_archivo,"application/pdf"," ",_archivo);
 break; }
case 1: {
mostCurrent._main._tipo = (int) (1);
mostCurrent._main._excelpdfarch = _archivo;
// An empty connections file counts as no connections, the same as a missing one.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._mipath,"connections.txt") && anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._main._mipath,"connections.txt").length()>0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(mostCurrent._modsend.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_traducir(_ba,(int) (30))),BA.ObjectToCharSequence(""),_ba);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(mostCurrent._modcon.getObject()));
 };
 break; }
case 2: {
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.VIEW","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._main._mipath+"template/",_archivo));
_in.SetType("application/pdf");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,_in.getObject());
 break; }
}
;
return "";
}
/**
 * Takes a 1-based substring: ("ABCDE", 2, 3) becomes substring(1, 4), which is "BCD". Any range
 * outside the string records the exception and returns "".
 */
public static String  _mid(BA _ba,String _original,int _from,int _totake) throws Exception{
String _s = "";
try {
_s = _original.substring((int) (_from-1),(int) (_from+_totake-1));
 } 
       catch (Exception e6) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e6);
_s = "";
 };
return _s;
}
public static String  _process_globals() throws Exception{
// The map is created but not initialized, so the first _traducir call sees it uninitialized and
// loads the asset.
_mensajes = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Builds three drawables from one asset bitmap. The disabled and pressed states are added before
 * the catch-all, because a StateListDrawable uses the first state that matches.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _statelistdrawabler(BA _ba,String _imagen) throws Exception{
android.graphics.Bitmap _bmp = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _pulsado = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _desactivado = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_imagen).getObject();
_normal = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_normal.Initialize(_bmp);
// pressed: darker; disabled: faded
_pulsado = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_pulsado.Initialize(_bmp);
_pulsado.getObject().setColorFilter(0x80000000,android.graphics.PorterDuff.Mode.SRC_ATOP);
_desactivado = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_desactivado.Initialize(_bmp);
_desactivado.getObject().setAlpha((int) (80));
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sld.Initialize();
_sld.AddState(_sld.State_Disabled,(android.graphics.drawable.Drawable)(_desactivado.getObject()));
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_pulsado.getObject()));
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_normal.getObject()));
return _sld;
}
/**
 * Only lines whose "=" comes after the first character are loaded: the text before it is parsed as
 * the key and everything after it is the message. "28=A=B" gives 28 → "A=B", and a line starting
 * with "=" is skipped. A later line with the same key replaces the earlier one.
 */
public static String  _traducir(BA _ba,int _n) throws Exception{
// message n of the messages asset, one "n=text" a line
if (_mensajes.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.objects.collections.List _lineas = null;
_mensajes.Initialize();
int _i = 0;
_lineas = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"messages.txt");
for (_i = 0; _i < _lineas.getSize(); _i++) {
String _l = BA.ObjectToString(_lineas.Get(_i));
if (_l.indexOf("=")>0) { 
_mensajes.Put((Object)(Integer.parseInt(_l.substring(0,_l.indexOf("=")))),(Object)(_l.substring(_l.indexOf("=")+1)));};
 }
 };
return BA.ObjectToString(_mensajes.Get((Object)(_n)));
}
}
