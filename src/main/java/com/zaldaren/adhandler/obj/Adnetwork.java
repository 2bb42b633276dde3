/*
 * Holds one ad network's configuration: its id, compared against the *_CODE constants, its
 * priority and order, a location flag that defaults to on, keywords and two free parameters.
 */
package com.zaldaren.adhandler.obj;

public class Adnetwork implements Comparable<Adnetwork> {
	public int priority;
	public int order;
    public boolean location = true;
    public String keywords;
    public int id;
	public String param1;
	public String param2;
	
    public static final int MOPUB_CODE = 138;
    public static final int GREYSTRIPE_CODE = 118;
    
    public static final int ZALDAREN_CODE = 107;
    public static final int MM_CODE = 102;
    public static final int YUME_CODE = 128;
    public static final int AIRPUSH_CODE = 129;
    
    public static final int ADMOB_CODE = 101;
    public static final int INMOBI_CODE = 103;
    public static final int SMAATO_CODE = 104;
    public static final int PONTIFLEX_CODE = 105;
    public static final int MOBCLIX_CODE = 106;
    public static final int MOBGOLD_CODE = 110;
    public static final int TRANSPERA_CODE = 111;
    public static final int TORROZA_CODE = 113;
    public static final int JUMPTAP_CODE = 120;
    
	@Override
	public int compareTo(Adnetwork another) {
		int res = 0;
		if(priority < another.priority) {
			res = -1;
		} else if(priority > another.priority) {
			res = 1;
		}
		return res;
	}
}
