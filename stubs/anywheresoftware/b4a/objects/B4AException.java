// Stand-in for the B4A runtime's exception object that LastException returns.
package anywheresoftware.b4a.objects;

public class B4AException {
    private Exception e;

    public void setObject(Exception e) {
        this.e = e;
    }

    public Exception getObject() {
        return e;
    }

    public String getMessage() {
        return e == null ? "" : String.valueOf(e.getMessage());
    }

    @Override
    public String toString() {
        return String.valueOf(e);
    }
}
