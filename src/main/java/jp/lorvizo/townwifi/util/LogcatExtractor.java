/*
 * Dumps the device log buffer to a timestamped text file on external storage, then opens an email
 * chooser with that file attached and a device summary as the body. sendLogcatMail runs logcat,
 * writes the output and builds the send intent. getHardwareInfo assembles key-value lines through
 * buildKeyValueString, and closeAnyway releases both streams without letting close errors escape.
 */
package jp.lorvizo.townwifi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogcatExtractor 
{
    public static void sendLogcatMail(Activity context)
    {
        Date now = new Date();
        // One timestamp is formatted once and reused, so the file name and the mail subject always
        // match.
        String nowFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(now);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"logcat." + nowFmt + ".txt");
 
        BufferedReader br = null; 
        FileWriter fw = null;
        try{
            // "-d" makes logcat dump the current buffer and exit, so the read loop below ends at
            // end of stream; "-v threadtime" adds date, time, process and thread ids to each line.
            Process p = Runtime.getRuntime().exec("logcat -v threadtime -d");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String s;

            while((s = br.readLine()) != null)
            {
                builder.append(s);
                // readLine strips line terminators, so re-adding "\n" keeps one log entry per line
                // in the file.
                builder.append("\n");
            }
            fw = new FileWriter(file);
            fw.write(builder.toString());
        }catch(IOException e)
        {
            e.printStackTrace();
        } finally{
        	// Running in finally closes both streams on success and on IOException; fw is still
        	// null if the failure happened before the writer was created.
        	closeAnyway(br);
        	closeAnyway(fw);
        }

        // The intent is sent even when the dump failed, so the attachment may be missing or empty;
        // the failure is only printed.
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("vnd.android.cursor.dir/email");  
        String to[] = {"developer@mail.example"}; 
        it.putExtra(Intent.EXTRA_EMAIL, to);      
        it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));      
        it.putExtra(Intent.EXTRA_SUBJECT, "TownWiFi Logcat "+nowFmt);   
        it.putExtra(Intent.EXTRA_TEXT, getHardwareInfo());
        context.startActivity(Intent.createChooser(it, "Email failure report to maker?...")); 
    }
 
    /**
     * No separator is appended after the value; the caller adds the newline.
     */
    public static void buildKeyValueString(String key, String value, StringBuilder builder){
         builder.append(key);
         builder.append(": ");
         builder.append(value);
    }
    
    public static String getHardwareInfo(){
        StringBuilder builder = new StringBuilder();
		String[][] info = 
		   {{"App","jp.lorvizo.townwifi/pro-release/5.2.1(779)"}
		   ,{"Android",Build.VERSION.RELEASE + "(" + Build.VERSION.SDK + ")"} // Android
		   ,{"  Model",Build.MODEL}
		   ,{"  ID",Build.ID}
		   ,{"  Manufacture",Build.MANUFACTURER}
		   ,{"  Brand", Build.BRAND}
		   ,{"  BOARD", Build.BOARD}
		   ,{"  Fingerprint", Build.FINGERPRINT}
		   ,{"  Incremental", Build.VERSION.INCREMENTAL}
		};
		// Each pair becomes one line, for example "  ID: X\n"; the array is never empty, so the
		// substring below always has a trailing newline to remove.
		for(String[] pair: info) {
			buildKeyValueString(pair[0], pair[1], builder); 
			builder.append("\n");
		}
        System.out.println(builder.toString());
        // drop the trailing newline
        return builder.substring(0, builder.length()-1);
	}
 
    private static void closeAnyway(Closeable closable)
    {
        try{
            // Any close exception is swallowed, so a failure closing br still lets fw be closed.
            if(closable != null) closable.close();
        }catch(Exception e){}
    }
}
