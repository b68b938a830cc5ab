// Stand-in for the outside image loader the SDK calls under shortened names,
// handing on to Picasso 2.5.2. This is the load callback.
package com.a.a.a;

public interface l {
    void onSuccess();

    void onError();
}
