/*
 * Publishes the device locale as a language and country pair. The constructor registers a receiver
 * for locale-change broadcasts that notifies all observers with the new locale. Each new
 * subscriber also gets the current locale through a task run right after subscribing. With no app
 * context at construction, no receiver is registered and only subscription delivers values.
 */
package analytics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

public final class LocaleProvider extends DataProvider<NameValuePair> {
    public BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LocaleProvider.this.notifyObservers(LocaleProvider.currentLocale());
        }
    };

    public LocaleProvider() {
        super("LocaleProvider");
        Context context = AppContext.context;
        IntentFilter intentFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        if (context != null) {
            context.registerReceiver(this.localeReceiver, intentFilter);
        }
    }

    public static NameValuePair currentLocale() {
        return new NameValuePair(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }

    @Override
    public final void subscribe(final DataHandler<NameValuePair> handler) {
        super.subscribe(handler);
        runTask(new SafeTask() {
            @Override
            public final void execute() {
                handler.handle(LocaleProvider.currentLocale());
            }
        });
    }
}
