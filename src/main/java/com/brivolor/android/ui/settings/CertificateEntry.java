/*
 * Holds a certificate with its display names, and pulls every value of one field from a
 * distinguished-name string, joining several matches with newlines. Commas inside double-quoted
 * parts are masked before splitting on commas and semicolons, then restored.
 */
package com.brivolor.android.ui.settings;

import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertificateEntry
{
	public String commonName;
	public String organization;
	public X509Certificate certificate;

	public static String extractDnField(String string, String fieldname)
	{
		String dn = string;
		
		//we need to ignore content inside quotes
		Pattern quotedParts = Pattern.compile("\"[^\"]*\"");
		Matcher m = quotedParts.matcher(string);
		
		while(m.find())
		{
			String quotedPart = string.substring(m.start(), m.end());
			String cleanPart = quotedPart.replace(",", "~+~");//~+~ used as a replacement for the comma
			dn = dn.replace(quotedPart, cleanPart);
		}
		
		String result = "";
		
		if (dn!=null)
		{
			// For example, for field O in CN=a, O="x, y" the result is "x, y" with its quotes
			// kept; pieces without '=' are skipped, and no match gives an empty string.
			final String[] segments = dn.split("[;,]");
			
			for(String s : segments)
			{
				final int sep = s.indexOf('=');
				
				if (sep==-1) continue;
				
				final String name  = s.substring(0, sep).trim();
				final String value = s.substring(sep+1).trim();
				
				if (fieldname.equals(name))
				{
					if (result.length() > 0) result += "\n";
					result += value.replace("~+~", ",");//restore the comma inside the quoted string
				}
			}			
		}
		
		return result;
	}
}
