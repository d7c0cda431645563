package mlc.barcodecode39;

// The app's http module: the screens name it only as a field type, so this is the smallest class that compiles.
public class http {
}
