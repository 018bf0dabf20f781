/*
 * Serializable reminder entry with public fields: visibility, enable and added flags, content,
 * category label, hour, minute, day, repeat flag and category markers. All start at Java defaults
 * except the explicit flagCategory.
 */
package com.fenvetix.cashier.datadefine;

import java.io.Serializable;

public class NotifyItem implements Serializable {
	private static final long serialVersionUID = 3588944516840303197L;
	public boolean isVisible;//项是否可见
	public boolean isEnable;//通知本身使能状态
	public boolean isNeedAdd;//是否被添加，添加后通知才被响应
	public String notifyContent;//通知内容
	public String notifyCategory;//提醒的标签
	public String dataString;
	public int notifyDateTimeHour;//hour data
	public int notifyDateTimeMinute;//minute data
	public int notifyDay;
    public boolean isRepeat;
    public int categoryID;
    public boolean isDefaultCategory;
    public int flagCategory=0;

}
