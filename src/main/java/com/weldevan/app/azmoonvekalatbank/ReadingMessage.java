/*
 * Receives SMS broadcasts and saves an activation code: for each message, when the sender address
 * contains a fixed digit string and the lowercased body contains "activation:", the body without
 * that marker goes to App.setActivationKey.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class ReadingMessage extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle=intent.getExtras();
        Object[] sms=null;
        if (bundle!=null) {
            // Each "pdus" entry is one raw SMS PDU, turned into a message below.
            sms = (Object[]) bundle.get("pdus");

            final SmsMessage[] messages = new SmsMessage[sms.length];
            for (int i=0; i<messages.length; i++)
            {
                messages[i]= SmsMessage.createFromPdu((byte[])sms[i]);
                String address = messages[i].getOriginatingAddress();
                // Lowercased before matching, so the marker matches in any case and the saved code
                // is lowercase too.
                String messageBody = messages[i].getMessageBody().toLowerCase();


                boolean isActivation = messageBody.contains("activation:");
                boolean fromActivationSender =address.contains("30003200");



                if(fromActivationSender&isActivation)
                {
                    // Removes every occurrence of the marker; any other text, spaces included,
                    // stays in the saved key.
                    messageBody=messageBody.replace("activation:","");

                    //save activation Code
                    ((App)(context.getApplicationContext())).setActivationKey(messageBody);


                }




            }
        }
    }
}
