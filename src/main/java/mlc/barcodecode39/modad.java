package mlc.barcodecode39;

// Plain stand-in for the app's ad module (ad services are not rebuilt): the screens name it only as a
// field type, so this is the smallest class that compiles.
public class modad {
}
