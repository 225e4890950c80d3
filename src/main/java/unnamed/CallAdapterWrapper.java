/*
 * Wraps another Retrofit CallAdapter, reporting its response type unchanged and returning a()
 * applied to what the delegate's adapt produces, which must be an rx Observable or the cast
 * throws.
 */
package unnamed;

import rx.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

final class CallAdapterWrapper implements CallAdapter {

    final CallAdapter delegate;

    CallAdapterWrapper(CallAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Type responseType() {
        return delegate.responseType();
    }

    @Override
    public Object adapt(Call call) {
        return ((Observable) delegate.adapt(call)).a();
    }
}
