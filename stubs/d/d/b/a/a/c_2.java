package d.d.b.a.a;

/** Stand-in for the banner ad service's ad request (shrunk names kept), built by a_2.a(). */
public class c_2 {
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
