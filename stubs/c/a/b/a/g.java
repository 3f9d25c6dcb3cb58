// Stand-in for the shrunk Play services task: one that is already complete with its result.
package c.a.b.a;

public class g<T>
{
    private final T result;

    public g(T result)
    {
        this.result = result;
    }

    public g<T> a(e<T> listener)
    {
        // Calls back at once, unlike Play services, which posts to the main thread.
        listener.a(result);
        return this;
    }

    /** The success listener. */
    public interface e<T>
    {
        void a(T result);
    }
}
