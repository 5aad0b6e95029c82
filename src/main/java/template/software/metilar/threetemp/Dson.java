/*
 * Reads one JSON settings document from the URL in R.string.urlDson on an AsyncTask worker thread
 * and maps it with Gson onto the nested Inform, App, Dev, Http and Ad holders. It then passes the
 * result, with the constructor's Context, to the Callback on the main thread. On failure the only
 * trace is a printed stack trace, so a screen waiting on the callback keeps its loading state.
 * Only Gson sets the holders' fields, by reflection; the getters just read them.
 */
package template.software.metilar.threetemp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * The remote settings: one JSON document downloaded from R.string.urlDson off the main thread and
 * handed to the callback on the main thread. When it can't be had, nothing is called.
 */
public class Dson {

    /**
     * Kept from construction and handed back unchanged to every callback; getDson also uses it to
     * resolve the URL resource.
     */
    private final Context context;

    public Dson(Context context) {
        this.context = context;
    }

    public interface Callback {
        void onComplete(Inform inform, Context context);
    }

    /**
     * The anonymous task holds this Dson, and so its Context, until onPostExecute has run; that
     * reference is what the suppressed lint check reports. Each call starts a new download, and
     * execute queues it on AsyncTask's shared serial executor.
     */
    @SuppressLint("StaticFieldLeak")
    public void getDson(final Callback callback) {
        new AsyncTask<String, Void, Inform>() {
            @Override
            protected Inform doInBackground(String... params) {
                // params[0] is the one string passed to execute below. Try-with-resources closes
                // the reader on every path, including a parse failure.
                try (Reader reader = new InputStreamReader(new URL(params[0]).openStream(), "UTF-8")) {
                    // Keys missing from the document leave their fields null, and unknown keys are
                    // ignored. An empty body makes fromJson return null, which onPostExecute then
                    // drops like a failure.
                    return new Gson().fromJson(reader, Inform.class);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Inform inform) {
                // Runs on the main thread, so the callback may touch views directly.
                if (inform != null) {
                    callback.onComplete(inform, context);
                }
            }
        }.execute(context.getString(R.string.urlDson));
    }

    /**
     * Gson fills the fields by name, so the document's keys are these fields' names.
     */
    public static class Inform {
        private App app;
        private Dev dev;
        private Http http;
        private Ad ad;

        public App getApp() {
            return app;
        }

        public Dev getDev() {
            return dev;
        }

        public Http getHttp() {
            return http;
        }

        public Ad getAd() {
            return ad;
        }
    }

    public static class App {
        private String imgmain;
        private String imgbonus;
        private String img1;
        private String img2;
        private String img3;

        public String getImgmain() {
            return imgmain;
        }

        public String getImgbonus() {
            return imgbonus;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }
    }

    public static class Dev {
        private String url;
        private String email;

        public String getUrl() {
            return url;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class Http {
        private String policyurl;
        private String unzipurl;
        /**
         * Gson fills this field only if the document's key is spelled bonuxzipurl, exactly as
         * here.
         */
        private String bonuxzipurl;

        public String getPolicyurl() {
            return policyurl;
        }

        public String getUnzipurl() {
            return unzipurl;
        }

        public String getBonuxzipurl() {
            return bonuxzipurl;
        }
    }

    public static class Ad {
        private String banner;
        private String interstetial;
        private String reward;
        private String pubid;

        public String getBanner() {
            return banner;
        }

        public String getInterstetial() {
            return interstetial;
        }

        public String getReward() {
            return reward;
        }

        public String getPubid() {
            return pubid;
        }
    }
}
