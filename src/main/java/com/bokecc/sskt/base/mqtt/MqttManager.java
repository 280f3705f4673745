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

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /** Connects in the background (auto-reconnect on) and subscribes to topic roomId. */
    public void creatConnect(final String serverUri, final String roomId, final String token, final MqttCallbackExtended callback) {
        release();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MqttClient c = new MqttClient(serverUri, MqttClient.generateClientId(), new MemoryPersistence());
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setAutomaticReconnect(true);
                    options.setCleanSession(true);
                    if (token != null && !token.isEmpty()) {
                        options.setUserName(roomId);
                        options.setPassword(token.toCharArray());
                    }
                    c.setCallback(callback);
                    c.connect(options);
                    c.subscribe(roomId, 1);
                    synchronized (MqttManager.this) {
                        client = c;
                        topic = roomId;
                    }
                } catch (MqttException | IllegalArgumentException e) {
                    if (callback != null) {
                        callback.connectionLost(e);
                    }
                }
            }
        }).start();
    }

    public synchronized boolean publish(String topic, String payload) {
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

    public synchronized void release() {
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
