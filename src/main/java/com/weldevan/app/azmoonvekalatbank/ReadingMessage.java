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
            sms = (Object[]) bundle.get("pdus");

            final SmsMessage[] smsM = new SmsMessage[sms.length];
            for (int i=0; i<smsM.length; i++)
            {
                smsM[i]= SmsMessage.createFromPdu((byte[])sms[i]);
                String address = smsM[i].getOriginatingAddress();
                String contactName = smsM[i].getMessageBody().toLowerCase();


                boolean str1 = contactName.contains("activation:");
                boolean str2 =address.contains("30003200");



                if(str2&str1)
                {
                    contactName=contactName.replace("activation:","");

                    //save activation Code
                    ((App)(context.getApplicationContext())).setActivationKey(contactName);


                }




            }
        }
    }
}
