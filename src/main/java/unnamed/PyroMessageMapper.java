/*
 * RxJava function bound to a PyroMessageStore; call ignores its argument and returns null.
 */
package unnamed;

import rx.functions.Func1;

public final class PyroMessageMapper implements Func1 {
    final PyroMessageStore store;

    public PyroMessageMapper(PyroMessageStore store) {
        this.store = store;
    }

    @Override
    public final Object call(Object obj) {
        return null;
    }
}
