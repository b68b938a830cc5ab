// Stand-in for the outside image loader the SDK calls under shortened names,
// handing on to Picasso 2.5.2.
package com.a.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ae {
    private final Picasso picasso;

    private ae(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The loader for a context. */
    public static ae aD(Context context) {
        return new ae(Picasso.with(context));
    }

    /** Starts a request for a URL. */
    public Request cd(String url) {
        return new Request(picasso.load(url));
    }

    /** Cancels all requests with this tag. */
    public void o(Object tag) {
        picasso.cancelTag(tag);
    }

    /** One image request, wrapping Picasso's RequestCreator. */
    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Sets the request's tag. */
        public Request s(Object tag) {
            creator.tag(tag);
            return this;
        }

        /** Fetches the image into the cache and tells the callback. */
        public void a(final l callback) {
            creator.fetch(new Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }

        /** No placeholder while loading. */
        public Request ga() {
            creator.noPlaceholder();
            return this;
        }

        /** No fade-in. */
        public Request gc() {
            creator.noFade();
            return this;
        }

        /** Puts the image into the view. */
        public void b(ImageView view) {
            creator.into(view);
        }
    }
}
