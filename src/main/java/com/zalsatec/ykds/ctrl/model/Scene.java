/*
 * Records one scene as a LitePal DataSupport entity that is also Serializable. It holds a uuid,
 * scene_id, scene_type, display name, position, button id, receive mode and infrared device id.
 * Equality rests on uuid alone, since equals and hashCode read only that field. setScene_type
 * applies a one-way rule to the type, and the other accessors are plain.
 */
package com.zalsatec.ykds.ctrl.model;

import java.io.Serializable;
import java.util.Objects;

import org.litepal.crud.DataSupport;

public class Scene extends DataSupport implements Serializable {


    /**
     * Fixed, so serialized Scene objects read back only into a class declaring this same value.
     */
    private static final long serialVersionUID = 1748764712225485943L;

    private int id;

    /**
     * Starts as an empty string rather than null, so equals does not throw on a freshly built
     * Scene.
     */
    private String uuid = "";


    private String ir_device_id = "";


    private String receive_mode = "";

    private int scene_id;
    /**
     * Starts at 1, so any first value passed to setScene_type is accepted.
     */
    private int scene_type = 1;

    private String all_name;
    private int position;
    private int button_id;

    public String getReceive_mode() {
        return receive_mode;
    }

    public void setReceive_mode(String receive_mode) {
        this.receive_mode = receive_mode;
    }


    public String getIr_device_id() {
        return ir_device_id;
    }

    public void setIr_device_id(String ir_device_id) {
        this.ir_device_id = ir_device_id;
    }

    public int getButton_id() {
        return button_id;
    }

    public void setButton_id(int button_id) {
        this.button_id = button_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public int getScene_type() {
        return scene_type;
    }

    public void setScene_type(int scene_types) {
        // a type above 5 is never lowered back to 5 or less
        if (this.scene_type > 5 && scene_types <= 5) {
            return;
        }
        // For example, with scene_type 7 a call with 3 returns early and 7 is kept, while a call
        // with 9 stores 9.
        this.scene_type = scene_types;
    }

    public String getAll_name() {
        return all_name;
    }

    public void setAll_name(String all_name) {
        this.all_name = all_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Scene scene = (Scene) o;
        // uuid.equals is called on this object's own field, so after setUuid(null) this method
        // throws NullPointerException. hashCode still works because Objects.hash accepts null.
        return uuid.equals(scene.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }

    @Override
    public String toString() {
        return "Scene{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", scene_id=" + scene_id +
                ", scene_type=" + scene_type +
                ", all_name='" + all_name + '\'' +
                ", position=" + position +
                ", button_id=" + button_id +
                ", receive_mode='" + receive_mode + '\'' +
                ", ir_device_id='" + ir_device_id + '\'' +
                '}';
    }
}
