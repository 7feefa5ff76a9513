/*
 * Gives JavaScript a fire-and-forget log call that appends timestamped lines to a per-day text
 * file on external storage. The bridge method log only puts text on sendMessageQueue. A background
 * thread started in the constructor takes entries one at a time in run and passes each non-empty
 * one to writeToFile. File I/O therefore stays off the calling thread, and lines are written in
 * queue order.
 */
package com.welvito.log;

import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

public class LogModule extends ReactContextBaseJavaModule implements Runnable {

    /**
     * Unbounded queue shared between the bridge thread, which adds entries, and the writer thread,
     * which removes them; with no capacity limit, put never has to wait for space.
     */
    public LinkedBlockingQueue<String> sendMessageQueue = new LinkedBlockingQueue<>();

    public LogModule() {
        // Each module instance starts one writer thread, which keeps running because run never
        // returns.
        Thread writeRNLogThread = new Thread(this, "RNWriteLogThread");
        writeRNLogThread.start();
    }

    @Override
    public String getName() {
        return "RNLog";
    }

    @ReactMethod
    public void log(String text) {
        try {
            sendMessageQueue.put(text);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void writeToFile(String data){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");    
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sDateFormat.format(new Date());
        String dayStr = dayFormat.format(new Date());
        // Each line is the millisecond timestamp, two spaces, the thread label, two spaces and the
        // text; the file name comes from the day pattern, so a new file starts each calendar day.
        StringBuilder writeinfo = new StringBuilder(dateStr);
        writeinfo.append("  ").append("RNWriteLogThread").append("  ").append(data);
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/welvito_log/");
        if(!file.exists()){
            file.mkdirs();
        }
        File logFile = new File(
                file,
                "/"+ dayStr+".txt");
        if(!logFile.exists()){
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file is opened in append mode so earlier lines are kept, and each entry is encoded
        // as GBK and ends in CRLF.
        try (FileOutputStream fileOutputStream = new FileOutputStream(logFile,true)) {
            OutputStreamWriter writer =  new OutputStreamWriter(fileOutputStream,"gbk");
            //写日志文件
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(writeinfo+"\r\n"); //将内容写入文件
            bw.close(); //关闭缓冲写入流
            writer.close(); //关闭输出流
            fileOutputStream.close(); //关闭文件流
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        while (true) {
            try {
                // take blocks until an entry arrives; null or empty strings are dropped, and an
                // interrupt is printed and the loop goes on.
                String content = sendMessageQueue.take();
                if (!TextUtils.isEmpty(content)) {
                    writeToFile(content);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
