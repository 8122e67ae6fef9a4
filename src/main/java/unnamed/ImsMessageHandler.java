/*
 * Handles background and UI jobs for the input method service. WeakHandler passes each message
 * together with its service target. Message 100 registers the keep-alive receiver and starts a
 * repeating alarm. Message 104 runs a DeclareAliveTask. Messages 101 and 102 open the privacy page
 * and release the engine. Message 103 switches the symbol panel to a chosen symbol type.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.evrovan.network.DeclareAliveReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.SogouIME;

/**
 * message handler for {@link SogouIME}
 */
public class ImsMessageHandler extends WeakHandler<SogouIME> {

    public ImsMessageHandler(SogouIME ims) {
        super(ims);
    }

    @Override
    protected void handleMessageWithTarget(Message message, SogouIME ims) {
        switch (message.what) {
            case 100:
                // The alarm is set up only when the service already has a receiver; otherwise the
                // broadcast would have no listener.
                DeclareAliveReceiver declareAliveReceiver = SogouIME.getDeclareAliveReceiver(ims);
                if (declareAliveReceiver != null) {
                    ims.registerReceiver(declareAliveReceiver, new IntentFilter("ACTION_DECLARE_ALIVE"));
                    Intent intent = new Intent();
                    intent.setAction("ACTION_DECLARE_ALIVE");
                    // FLAG_UPDATE_CURRENT reuses one PendingIntent for this action. Because of
                    // that, cancel() below removes any alarm set on an earlier run before a new
                    // one is scheduled.
                    PendingIntent pi = PendingIntent.getBroadcast(ims.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) ims.getApplicationContext().getSystemService(ims.ALARM_SERVICE);
                    am.cancel(pi);// cancel any pending alarm
                    // 12 * 3600 * 1000 = 43,200,000 ms, which is 12 hours and fits in an int. RTC
                    // fires by wall-clock time and does not wake a sleeping device.
                    long period = 12 * 3600 * 1000;
                    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), period, pi);
                }
                break;
            case 104:
                // Any further 104 messages already queued are dropped, so a burst of requests runs
                // the task only once.
                this.removeMessages(104);
                DeclareAliveTask t = new DeclareAliveTask();
                t.execute();
                break;
            case 101:
                if (ims != null) {
                    ims.openPrivacyPage();
                }
                break;
            case 102:
                if (ims != null) {
                    SogouIME.releaseEngineOf(ims);
                }
                break;
            case 103:
                // The symbol type defaults to 0 when obj is not an Integer. A type of 0 only shows
                // the digit table, without selecting a candidate.
                int symbolType = 0;
                if (message.obj instanceof Integer) {
                    symbolType = ((Integer) message.obj).intValue();
                }
                SymbolPanelManager symbolPanelManager = SymbolPanelManager.getInstance();
                // The type is saved to settings before the table is shown.
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(symbolType, true, true);
                symbolPanelManager.showDigitSymbolTable();
                if(symbolType !=0){
                    symbolPanelManager.selectCandidate(symbolType);
                    symbolPanelManager.setSymbolType(symbolType);
                }
                break;
            default:
                break;
        }
    }
}
