/*
 * Picks a setting subclass from the device's build strings. The strings are read once into static
 * fields when the class loads, and create then walks a chain of manufacturer checks. Inside a
 * matching branch it compares the model, and when no model matches, the starting default is kept.
 * Only the first matching manufacturer branch runs, so the order of branches decides which later
 * checks can be reached.
 */
package com.fenvetix.lormeza5.setting;

import android.os.Build;

public class CSettingFactory
{
	/**
	 * Captured once when the class initialises and shared by every later call.
	 */
	private static String m_manufacturer = Build.MANUFACTURER;
	private static String m_model = Build.MODEL;
	private static String m_product = Build.PRODUCT;
	private static String m_device = Build.DEVICE;
	private static String m_id = Build.ID;
	private static String m_brand = Build.BRAND;
	
	/**
	 * Starts from the plain base setting; a recognised manufacturer whose model matches nothing
	 * keeps this default.
	 */
	private static CSetting createForEnergyMicro()
	{
		CSetting ret = new CSetting();
		
		if (m_manufacturer.equalsIgnoreCase("Lenovo"))
		{
			if (m_model.contains("A520"))
			{
				ret = new CLenovoA520Setting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Xiaomi"))
		{
			// This manufacturer gets its setting for every model.
			ret = new CXiaomiSetting();
		}
		else if (m_manufacturer.equalsIgnoreCase("motorola"))
		{
			if (m_model.contains("XT390"))
			{
				ret = new CMotorolaXT390Setting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("samsung"))
		{
			if (m_model.contains("959"))
			{
				ret = new CSamsungSGHT959Setting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("HTC"))
		{
			
			if (m_model.contains("T328"))
			{
				ret = new CHTCT328Setting();
			}
		}
		else
		{
			ret = new CSetting();
		}
		
		return ret;
	}
	
	/**
	 * Starts from the IO setting, so a device that reaches no inner match gets threshold 3000 and
	 * the other parent values.
	 */
	private static CSetting createForMH1601()
	{
		CSetting ret = new CMH1601IOSetting();
		if (m_manufacturer.equalsIgnoreCase("Xiaomi"))
		{
			ret = new CMH1601IOXiaoMiSetting();
		}
		else if (m_manufacturer.equalsIgnoreCase("motorola")) 
		{
			// These are exact, case-insensitive model names, unlike the substring checks used in
			// other branches.
			if (m_model.equalsIgnoreCase("MB525") 
			 || m_model.equalsIgnoreCase("ME525+") 
			 || m_model.equalsIgnoreCase("MotoA953")
			 || m_model.equalsIgnoreCase("DROID2 GLOBAL")
			 || m_model.equalsIgnoreCase("XT701")) 
			{
				ret = new CMH1601IOMotoSetting();
			} 
			else if (m_model.equalsIgnoreCase("MT620")) 
			{
				ret = new CMH1601IOHalfRateSetting();
			}
		} 
		else if (m_manufacturer.equalsIgnoreCase("MOT")) 
		{
			if(m_model.equalsIgnoreCase("MT870"))
			{
				ret = new CMH1601IOMotoSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("HUAWEI")) 
		{
			// contains is case-sensitive and matches anywhere, so a model string holding this text
			// with anything around it takes the half-rate setting.
			if(m_model.contains("T8600"))
			{
				ret=new CMH1601IOHalfRateSetting();
			} 	
			else if (m_model.equalsIgnoreCase("c8650"))
			{
				ret=new CMH1601IOHUAWEIC8650Setting();
			}
			else if (m_model.equalsIgnoreCase("T8830Pro")) 
			{
				ret=new CMH1601IOHFFilterSetting();
			}
			else if (m_model.equalsIgnoreCase("HUAWEI T8100")) 
			{
				ret=new CMH1601IO48000RecordSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Meizu")) 
		{
			if(m_model.equalsIgnoreCase("M9"))
			{
				ret=new CMH1601IOM9Setting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Philips")) 
		{
			if (m_model.equalsIgnoreCase("W732")) 
			{
				ret=new CMH1601IOHalfRateSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Lenovo")) 
		{
			// These are substring matches, so a model containing A600 also passes the first test.
			if(m_model.contains("A60") || m_model.contains("A65") || m_model.contains("A520") || m_model.contains("P70"))
			{
				ret=new CMH1601IOHFFilterSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Changhong")) 
		{
			if(m_model.contains("H5018"))
			{
				ret=new CMH1601IOHFFilterSetting();
			}
		}
		else if(m_model.equalsIgnoreCase("GHONG W100") || m_model.equalsIgnoreCase("HOSIN_U2"))
		{
			ret=new CMH1601IOHFFilterSetting();
		}
		else if (m_manufacturer.equalsIgnoreCase("DEC")) 
		{
			if(m_model.equalsIgnoreCase("SX30+"))
			{
				ret=new CMH1601IODECSX30PlusSetting();
			}
		}
		else if (m_brand.equalsIgnoreCase("OPPO")) 
		{
			if(m_model.equalsIgnoreCase("X903"))
			{
				ret=new CMH1601IOHFFilterSetting();
			}
			else if (m_model.equalsIgnoreCase("U701T"))
			{
				ret = new CMH1601IOOPPOU701TSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("Acer")) 
		{
			if(m_model.equalsIgnoreCase("AK330"))
			{
				ret=new CMH1601IOHFFilterSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("samsung")) 
		{
			if(m_model.equalsIgnoreCase("SCH-i809"))
			{
				ret=new CMH1601IOHFFilterSetting();
			}
		}
		else if (m_manufacturer.equalsIgnoreCase("hTC"))
		{
			// The manufacturer test above ignores letter case, but this model name must match
			// exactly apart from case.
			if(m_model.equalsIgnoreCase("A3380"))
			{
				ret=new CMH1601IO48000RecordSetting();
			}
		}
		return ret;
	}
	
	/**
	 * Public entry point; it delegates to createForMH1601 and returns a new object on every call.
	 */
	public static CSetting create()
	{
		return createForMH1601();
	}
}
