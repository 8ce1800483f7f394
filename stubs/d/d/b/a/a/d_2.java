package d.d.b.a.a;

/** Stand-in for the banner ad service's ad sizes (shrunk names kept). */
public class d_2 {
    public static final d_2 g = new d_2();
}
