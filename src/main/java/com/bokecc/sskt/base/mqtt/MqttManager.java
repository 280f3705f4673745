/*
 * Keeps one MQTT client for the whole process, for the room channel. creatConnect drops any
 * earlier client and connects a new one on a background thread. A generation counter, bumped by
 * every release, tells that thread whether its result is still wanted. publish and release share
 * the instance lock with the thread's final hand-over, so a client only becomes visible once it is
 * connected and subscribed.
 */
package com.bokecc.sskt.base.mqtt;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** One MQTT connection per room: subscribes to the room's topic and publishes to it. */
public class MqttManager {
    private static final MqttManager INSTANCE = new MqttManager();
    private MqttClient client;
    private String topic;
    /**
     * Counts release calls; a connect attempt that began under an older value throws away its
     * client. For example, creatConnect sets it to 1, a release before the connect finishes makes
     * it 2, and the thread then sees 1 != 2 and closes the new client.
     */
    private int generation;

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /** Connects in the background (auto-reconnect on) and subscribes to topic roomId. */
    public void creatConnect(final String serverUri, final String roomId, final String token, final MqttCallbackExtended callback) {
        final int gen;
        synchronized (this) {
            release();
            gen = generation;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttClient c = null;
                try {
                    c = new MqttClient(serverUri, MqttClient.generateClientId(), new MemoryPersistence());
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setAutomaticReconnect(true);
                    options.setCleanSession(true);
                    // Credentials are sent only with a non-empty token, using the room id as the
                    // user name.
                    if (token != null && !token.isEmpty()) {
                        options.setUserName(roomId);
                        options.setPassword(token.toCharArray());
                    }
                    c.setCallback(callback);
                    c.connect(options);
                    // Subscribes at QoS 1 to the topic named by the room id.
                    c.subscribe(roomId, 1);
                    boolean stale;
                    synchronized (MqttManager.this) {
                        stale = gen != generation;
                        if (!stale) {
                            client = c;
                            topic = roomId;
                        }
                    }
                    if (stale) {
                        closeQuietly(c);
                    }
                } catch (MqttException | IllegalArgumentException e) {
                    // Failures in construction, connect or subscribe close the partial client and
                    // report through connectionLost instead of throwing to the caller.
                    if (c != null) {
                        closeQuietly(c);
                    }
                    if (callback != null) {
                        callback.connectionLost(e);
                    }
                }
            }
        }).start();
    }

    public synchronized boolean publish(String topic, String payload) {
        // Returns false, and queues nothing, until the background connect has stored a client, and
        // also whenever that client is disconnected; send errors give false too.
        if (client == null || !client.isConnected()) {
            return false;
        }
        try {
            client.publish(topic, new MqttMessage(payload.getBytes("UTF-8")));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void closeQuietly(MqttClient c) {
        try {
            if (c.isConnected()) {
                c.disconnect();
            }
            c.close();
        } catch (MqttException e) {
            // already gone
        }
    }

    public synchronized void release() {
        generation++;
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (MqttException e) {
                // already gone
            }
            client = null;
            topic = null;
        }
    }
}
