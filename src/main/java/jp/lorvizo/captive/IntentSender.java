/*
 * Delivers one intent to every registered Service class by starting a separate copy addressed to
 * each class in turn.
 */
package jp.lorvizo.captive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.LinkedList;

public class IntentSender
{
    /**
     * This is static, so every IntentSender instance shares the same registrations. A LinkedList
     * keeps duplicates, so a class registered twice is started twice, and one remove call drops
     * only one entry.
     */
    private static Collection<Class<? extends Service>> receiverServices = new LinkedList<Class<? extends Service>>();
    
    private Context context;
    
    IntentSender(Context context)
    {
        this.context = context;
    }
    
    public void registerReceiver(Class<? extends Service> service)
    {
        receiverServices.add(service);
    }
    
    public void unregisterReceiver(Class<? extends Service> service)
    {
        receiverServices.remove(service);
    }
    
    public void send(Intent intent)
    {
        for (Class<? extends Service> service : receiverServices)
        {
            Intent newIntent = new Intent(intent);
            newIntent.setClass(context, service);
            context.startService(newIntent);
        }
    }
}
