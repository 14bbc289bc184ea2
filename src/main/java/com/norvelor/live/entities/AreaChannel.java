package com.norvelor.live.entities;

/**
 * A channel of an area and provider: its remote number (control), its sort and its labels (table of SQLiteDALAreaChannel).
 */
public class AreaChannel {
	private int id;
	private int areaId;
	private int channelId;
	private int isCustomChannel;
	private String label;
	private String provider;
	private int control;
	private int channel_sort;
	private int programSort;

	public AreaChannel() {
	}

	public AreaChannel(int areaId, int channelId, int isCustomChannel, String label, String provider, int control) {
		this.areaId = areaId;
		this.channelId = channelId;
		this.isCustomChannel = isCustomChannel;
		this.label = label;
		this.provider = provider;
		this.control = control;
	}

	public AreaChannel(int areaId, int channelId, int isCustomChannel, String label, String provider, int control, int channel_sort) {
		this.areaId = areaId;
		this.channelId = channelId;
		this.isCustomChannel = isCustomChannel;
		this.label = label;
		this.provider = provider;
		this.control = control;
		this.channel_sort = channel_sort;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getIsCustomChannel() {
		return isCustomChannel;
	}

	public void setIsCustomChannel(int isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public int getChannel_sort() {
		return channel_sort;
	}

	public void setChannel_sort(int channel_sort) {
		this.channel_sort = channel_sort;
	}

	public int getProgramSort() {
		return programSort;
	}

	public void setProgramSort(int programSort) {
		this.programSort = programSort;
	}
}
