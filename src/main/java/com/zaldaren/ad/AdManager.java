/*
 * Fetches one HTML ad over HTTP, turns it into a small self-contained HTML page, and can send a
 * follow-up GET to an image or tracking URL. getAd builds the request URL from the constructor's
 * settings plus per-call targeting values, parses the reply with HtmlCleaner into a DOM, fetches
 * refresh parameters once per process, detects an image (banner) ad, strips trailing link text,
 * serializes the body with elementToString and wraps it via parseResponse. The colour setters
 * change the CSS that parseResponse emits, so they must run before getAd. The static fields mNode,
 * paramsFetched and isResponseNull are shared by every instance.
 */
package com.zaldaren.ad;

import android.graphics.Color;
import android.util.Log;

import com.zaldaren.ad.obj.AdParams;
import com.zaldaren.ad.utils.AdUtils;
import com.zaldaren.ad.utils.ParamsParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdManager
{
	private boolean mTestMode;
	private String mUserID;
	private String mAppID;
	private String mVersion;
	public String mDeviceID;
	private int mWidth;
	private int mHeight;
	private String mTextColor;
	private int mOrder;
	private String userAgent;
	/**
	 * Last parsed HtmlCleaner tree; static, so each getAd call on any instance overwrites it.
	 */
	private static TagNode mNode = null;
	private String mBgColor;
	/**
	 * Static, so once any instance has fetched the parameters, no other instance fetches them
	 * again.
	 */
	private static boolean paramsFetched = false;
	
	/**
	 * Stays -1 until the parameter fetch in getAd supplies a refresh rate.
	 */
	public int mTimeCycle = -1;
	/**
	 * Static flag set by getAd: true when the reply held no link or the request failed.
	 */
	public static boolean isResponseNull = false;
	
	public AdManager(String deviceID, String userID, String appID, int width, int height, String version, int textColor, int order, boolean testMode)
	{
		mUserID = userID;
		mAppID = appID;
		mVersion = version;
		mWidth = width;
		mHeight = height;
		mTextColor = colorToString(textColor);
		mDeviceID = deviceID;
		mOrder = order;
		mTestMode = testMode;
	}
	
	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}
	
	/**
	 * Builds a six-digit lowercase hex RGB string with no '#' and no alpha, zero-padding each
	 * channel to two digits; for example red 10, green 11, blue 12 gives "0a0b0c".
	 */
	private String colorToString(int color)
	{
		String red = Integer.toHexString(Color.red(color));
		String green = Integer.toHexString(Color.green(color));
		String blue = Integer.toHexString(Color.blue(color));
		
		String stringColor = "";
		
		if(red.length() == 1)
		{
			stringColor = stringColor.concat("0");
		}
		stringColor = stringColor.concat(red);
		if(green.length() != 1)
		{
			stringColor=stringColor.concat(green);
		}
		else
		{
			stringColor=stringColor.concat("0").concat(green);
		}
		if(blue.length() != 1)
		{
			stringColor=stringColor.concat(blue);
		}
		else
		{
			stringColor=stringColor.concat("0").concat(blue);
		}
		
		return stringColor;
	}
	
	/**
	 * Reads the stream line by line and ends every line with "\n", including the last; returns
	 * null if reading or closing fails, and closes the stream in both cases.
	 */
	private String convertStreamToString(InputStream inputStream)
	{
		String line = null;
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
		StringBuilder stringBuilder = new StringBuilder();
		
		try
		{
			while((line = bufferedReader.readLine()) != null)
			{
				stringBuilder.append(line + "\n");
			}
		}
		catch(IOException e)
		{
			Log.e("s", "Caught IOException in convertStreamToString()", e);
			return null;
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch(IOException e)
			{
				Log.e("s", "Caught IOException in convertStreamToString()",e);
				return null;
			}
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Recursively rebuilds markup from a DOM node: CDATA, comments and text come back in their raw
	 * form, a document node is emitted as a span, and an element is written with its attributes
	 * followed by its serialized children. An element with no children becomes a self-closing tag.
	 */
	public static String elementToString(Node n)
	{
		String name = n.getNodeName();

		short type = n.getNodeType();

		if (Node.CDATA_SECTION_NODE == type)
			return "<![CDATA["+n.getNodeValue()+"]]>";

		if (Node.DOCUMENT_NODE == type)
			name="span";
		
		if (Node.COMMENT_NODE == type)
			return "<!--"+n.getNodeValue()+"-->";

		if (type==Node.TEXT_NODE)
			return n.getNodeValue();

		StringBuffer sb = new StringBuffer();

		sb.append('<').append(name);

		NamedNodeMap attributes = n.getAttributes();
		
		if (attributes!=null)
		{
			for (int i=0; i<attributes.getLength(); i++)
			{
				Node attr = attributes.item(i);
				sb.append(' ').append(attr.getNodeName()).append("=\"").append(attr.getNodeValue()).append("\"");
			}
		}
		
		NodeList children = n.getChildNodes();
		
		boolean nested = false;
		
		if(children.getLength() != 0)
		{
			sb.append('>').append('\n');
		
			for (int i=0; i<children.getLength(); i++)
			{
				String child = elementToString(children.item(i));
	
				// Children that serialize to an empty string, such as empty text nodes, are left
				// out and do not count as nested content.
				if (!"".equals(child))
				{
					sb.append(child);
					nested = true;
				}
			}
			
			if (!nested)
			{
				String txt = n.getNodeValue();
	
				if (txt!=null)
					sb.append(txt);
			}
			sb.append("</").append(name).append('>');
		}
		else
		{
			String txt = n.getNodeValue();
			if(txt == null || "".equals(txt))
			{
				sb.append("/>").append('\n');
			}
			else
			{
				sb.append(txt).append("</").append(name).append('>');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns an empty string when there is no link. Otherwise it deletes the second anchor and
	 * the first "<br/>", then adds a style header. For example, "<a href=x>A</a><br/><a
	 * href=y>B</a>" finds the second "<a" at 20, deletes it through its "</a>" (+4 characters),
	 * then deletes "<br/>" (5 characters), leaving "<a href=x>A</a>".
	 */
	private String parseResponse(String response, boolean isBanner)
	{
		if(isNoAd(response))
		{
			return "";
		}
		else
		{
			StringBuffer adCall = new StringBuffer(response);

			// Searching from the first "<a" plus 3 skips the first anchor; if there is no second
			// one, adStart is -1 and nothing is deleted.
			int adStart = response.indexOf("<a", response.indexOf("<a")+3);
			int adEnd = response.indexOf("</a>", adStart);
			if(adStart != -1 && adStart < adEnd && adStart < adCall.length())
			{
				adCall.delete(adStart, adEnd+4);
			}
			int delimStart = adCall.indexOf("<br/>");
			if(delimStart != -1 && delimStart < adCall.length())
			{
				adCall.delete(delimStart, delimStart + 5);
			}
			
			StringBuilder htmlData = new StringBuilder();
			htmlData.append("<html><head>");
			// Banner pages centre the content vertically. Text pages instead style links with
			// mTextColor and a 15px top pad.
			if(isBanner)
			{
				htmlData.append("<style type=\"text/css\">body {-webkit-tap-highlight-color: rgba(0, 0, 0, 0); margin:0px;padding:0px; text-align: center; vertical-align:middle; background-color:" + mBgColor + ";} p{margin:0px;padding:0px; width:100%; text-align:center; }</style></head>");
			}
			else
			{
				htmlData.append("<style type=\"text/css\">body {-webkit-tap-highlight-color: rgba(0, 0, 0, 0); margin:0px;padding:0px; text-align: center; background-color:"+ mBgColor + "} p{margin:0px;padding:0px; width:100%; text-align:center;} a:link{color:#" + mTextColor +"; padding-top:15px; display:block} a:visited{color:#" + mTextColor +"; padding-top:15px; display:block}</style></head>");
			}
			htmlData.append(adCall).append("</html>");
			
			return htmlData.toString();
		}
	}
	
	/**
	 * Works only on the first anchor. It finds the position just after the last img child that has
	 * a following sibling, then removes text-node children from there on, so that no caption text
	 * follows the image.
	 */
	private Document removeTextInLink(Document doc)
	{
		NodeList links = doc.getElementsByTagName("a");
		
		  if((links != null) && (links.getLength() > 0)) 
		  {
		      NodeList allChildren = links.item(0).getChildNodes(); 
		      
		      int index = -1;
		      
		      for(int i = 0; i < allChildren.getLength(); i++) 
		      {
		          if(allChildren.item(i).getNodeName().toLowerCase().equals("img") && allChildren.getLength() > i+1) 
		          {
		              index = i+1;
		          }
		      }
		      if (index != -1) 
		      {
		          for(int i = index; i < allChildren.getLength(); i++)
		          {
		              if(allChildren.item(i).getNodeType() == Node.TEXT_NODE) 
		              {
		                  links.item(0).removeChild(allChildren.item(i));
		              }
		          }
		      }
		  }
		  
		  return doc;
	}
	
	/**
	 * Returns the wrapped ad HTML, or "" when there is no entity or an error is caught. It returns
	 * null only if closing the stream fails.
	 */
	public String getAd(int age, String gender, String latitude, String longitude)
	{ 
		HttpClient client = new DefaultHttpClient();
		InputStream inputStream = null;
		String url = String.format(AdUtils.adURL, mWidth, mHeight, mOrder, mUserID,	mAppID, mVersion, mDeviceID, age,  gender, latitude,	longitude,	AdUtils.LIB_VERSION,	mTestMode);

		String responseData = null;
		HttpGet get = new HttpGet(url);
		// Uses whatever setUserAgent stored; the init runnable sets it right after it creates the
		// manager.
		get.setHeader("User-Agent", userAgent);

		// создаем объект HtmlCleaner
		HtmlCleaner cleaner = new HtmlCleaner();

		CleanerProperties props = cleaner.getProperties();
		props.setAllowHtmlInsideAttributes(true);
		props.setAllowMultiWordAttributes(true);
		props.setRecognizeUnicodeChars(true);

		Log.d(AdUtils.TAG, "Compiled url " + url);
		
		try
		{
			HttpResponse response = client.execute(get);
			HttpEntity responseEntity = response.getEntity();
			if(responseEntity != null)
			{	
				inputStream = responseEntity.getContent();
				
				mNode =  (TagNode)cleaner.clean(new InputStreamReader(inputStream));
		
				DomSerializer domSer = new DomSerializer(props, true);
				Document doc = domSer.createDOM(mNode);
				
				// The parameter request happens inside the first ad request, and its refresh rate
				// sets mTimeCycle for this instance only.
				if(!paramsFetched)
				{
					String paramsURL = String.format(AdUtils.paramsURL, mAppID, mVersion, AdUtils.LIB_VERSION);
			    		
					ParamsParser paramsParser = new ParamsParser(paramsURL, userAgent);
					AdParams params = paramsParser.fetchParams();
				
					if(paramsParser != null)
					{
						paramsFetched = true;
						mTimeCycle = params.getRefreshRate();
					}
				}
				
				Log.d(AdUtils.TAG, "Parsing Response");
				
				// Banner detection runs on the DOM as parsed, before removeTextInLink edits the
				// first link.
				boolean isBanner = isBannerAd(doc);
				
				// removing any text that follows right after image
				doc = removeTextInLink(doc);
				
				String adCall = null;
				//get contents of tag named body from document created from server response
				NodeList bodies = doc.getElementsByTagName("body");
				if(bodies != null)
				{
					adCall = elementToString(bodies.item(0));
				}
				else
				{
					adCall = elementToString(doc);
				}
				
				// isResponseNull is computed from the serialized body before wrapping, because the
				// wrapper adds markup.
				isResponseNull = isNoAd(adCall);
				responseData = parseResponse(adCall, isBanner);
			}
			else
			{
				isResponseNull = true;
				responseData = null;
			}
		} 
		catch (ClientProtocolException e)
		{
			Log.e(AdUtils.TAG, "Caught ClientProtocolException in getAd()", e);
			isResponseNull = true;
			responseData = null;
		} 
		catch (IOException e) 
		{
			Log.e(AdUtils.TAG, "Caught IOException in getCustom()", e);
			isResponseNull = true;
			responseData = null;
		} 
		catch (IllegalStateException e)
		{
			Log.e(AdUtils.TAG, "Caught IllegalStateException in getAd()", e);
			responseData = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(AdUtils.TAG, "CaughtException in getAd() see stack trace");
			isResponseNull = true;
			responseData = null;
		}
		finally
		{
			if(inputStream != null)
			{
				try
				{
					inputStream.close();
				} 
				catch (IOException e)
				{
					Log.e(AdUtils.TAG, "Caught IOException while closing input stream", e);
					return null;
				}
			}
		}
		
		//return empty string if responseData is null
		if(responseData == null)
		{
			responseData = "";
		}
		return responseData;
	}

	/**
	 * Plain accessor for the app ID given at construction or by setAppID.
	 */
	public String getAppID() 
	{
		return mAppID;
	}

	public String getUserID() 
	{
		return mUserID;
	}

	/**
	 * An ad is a banner when the first anchor has an img element as a direct child. A null
	 * document, or one with no anchor, counts as text.
	 */
	protected boolean isBannerAd(Document document)
	{
		if(document != null)
		{
			NodeList nl = document.getElementsByTagName("a");
		
			if(nl != null)
			{
				Node node = nl.item(0);
			
				if(node != null)
				{
					NodeList links = node.getChildNodes();
		
					if(links != null)
					{
						for(int i=0; i < links.getLength(); i++)
						{
							Node n = links.item(i);
							if(n.getNodeName().toLowerCase().equals("img"))
							{
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Any occurrence of "href", even outside a tag, counts as an ad being present.
	 */
	protected boolean isNoAd(String response)
	{
		if(response.indexOf("href") == -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean sendImageRequest(String url)
	{ 
		if(url != null)
		{
			if(!url.trim().equals(""))
			{
				if(url.indexOf("zaldaren") == -1)
				{
					if(url.indexOf("market://") == -1)
					{
						boolean isData = false;
						
						HttpClient client = new DefaultHttpClient();
					
						HttpGet get = new HttpGet(url);
						get.setHeader("User-Agent", userAgent);
						
						try
						{
							HttpResponse response = client.execute(get);
							HttpEntity entity = response.getEntity();
							if(entity != null)
							{
								isData = true;
							}
							else
							{
								isData = false;
							}
						} 
						catch (ClientProtocolException e)
						{
							Log.e(AdUtils.TAG, "Caught ClientProtocolException in sendImageRequest()", e);
							return false;
						} 
						catch (IOException e)
						{
							Log.e(AdUtils.TAG, "Caught IOException in sendImageRequest()", e);
							return false; 
						} 
						catch (IllegalStateException e)
						{
							Log.e(AdUtils.TAG, "Caught IllegalStateException in sendImageRequest()", e);
							return false; 
						}
						
						return isData;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * -1 is stored as the literal CSS value "null". Any other value becomes "#rrggbb" through
	 * colorToString.
	 */
	public void setBGColor(int bgColor)
	{
		if(bgColor == -1)
		{
			mBgColor = "null";
		}
		else
		{
			mBgColor = "#" + colorToString(bgColor);
		}
	}
	
	/**
	 * Affects only the text-ad link styles that parseResponse writes.
	 */
	public void setFontColor(int fontColor)
	{
		mTextColor = colorToString(fontColor);
	}

	public void setAppID(String appID)
	{
		mAppID = appID;
	}
	
	public void setUserID(String userID)
	{
		mUserID = userID;
	}
}
