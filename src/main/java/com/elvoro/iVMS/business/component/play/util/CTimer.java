/*
 * A singleton that runs one background thread calling every registered listener about every 300
 * ms. addListener starts the thread when none is running. Removing the last listener stops the
 * loop and joins the thread. Ticks run on the timer thread while it holds the listener list lock.
 */
package com.elvoro.iVMS.business.component.play.util;

import java.util.LinkedList;

public class CTimer implements Runnable {
    private static CTimer instance;
    private Thread thread = null;

    private LinkedList<TimerListener> listeners = new LinkedList<TimerListener>();
    private boolean stopped = false;

    public final synchronized void addListener(TimerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        if (thread == null) {
            stopped = false;
            thread = new Thread(this);
            thread.start();
        }
    }

    public final synchronized void removeListener(TimerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        if (listeners.isEmpty()) {
            stopped = true;
            try {
                if (thread != null) {
                    // The join can wait up to one 300 ms sleep plus a full tick pass, and the
                    // instance lock stays held meanwhile, so addListener blocks until it ends.
                    thread.join();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    public interface TimerListener {
        void onTick();
    }

    public static CTimer getInstance() {
        if (instance == null) {
            instance = new CTimer();
        }

        return instance;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            synchronized (listeners) {
                // Because the list lock is held during every onTick, add and remove wait until a
                // whole pass finishes.
                for (TimerListener listener : listeners) {
                    listener.onTick();
                }
            }
        }
    }
}
