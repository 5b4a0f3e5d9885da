// Stand-in for the AdView mediation host's native ad: what an adapter converted from its network's ad
// (texts, image and icon with their sizes) and the network object it came from.
package com.galribex.natives;

import com.galribex.util.obj.AdViewRation;

public class NativeAdInfo {
	private AdViewRation ration;
	private Object origin;
	private String id, title, description, imageUrl, iconUrl, adLogoFlag, adIconFlag;
	private int imageWidth, imageHeight, iconWidth, iconHeight;

	public void setRation(AdViewRation ration) { this.ration = ration; }
	public void setOrigin(Object origin) { this.origin = origin; }
	public void setId(String id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public void setDescription(String description) { this.description = description; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public void setAdLogoFlag(String adLogoFlag) { this.adLogoFlag = adLogoFlag; }
	public void setAdIconFlag(String adIconFlag) { this.adIconFlag = adIconFlag; }
	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
	public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
	public void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
	public void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }

	public Object getOrigin() { return origin; }
	public String getTitle() { return title; }
	public String getImageUrl() { return imageUrl; }
	public int getImageWidth() { return imageWidth; }
	public int getImageHeight() { return imageHeight; }
	public int getIconWidth() { return iconWidth; }
	public int getIconHeight() { return iconHeight; }
}
