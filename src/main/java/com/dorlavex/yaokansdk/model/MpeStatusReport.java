package com.dorlavex.yaokansdk.model;

/**
 * A massage chair/bed's state: head and leg massage, light (1 = on), mode and timer.
 */
public class MpeStatusReport {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public static class Status {
        private int s_head;
        private int s_leg;
        private int light;
        private int model;
        private int s_duration;

        public int getS_head() {
            return s_head;
        }

        public int getS_leg() {
            return s_leg;
        }

        public int getLight() {
            return light;
        }

        public int getModel() {
            return model;
        }

        public int getS_duration() {
            return s_duration;
        }
    }
}
