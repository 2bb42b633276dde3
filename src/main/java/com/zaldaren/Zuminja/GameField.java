/*
 * Reads the tracks XML resource into a list of Field objects, one per page element, and adds each
 * nested track element's point to the Field created for that page. Attributes are taken by
 * position, not name: the six page attributes map to background, launcher image, launcher x and y,
 * and launch-ball x and y. Parsing ends at the closing zuma tag, and any Throwable is swallowed,
 * leaving whatever pages were read before it.
 */
package com.zaldaren.Zuminja;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * @brief  Класс, описывающий все поля (страницы) игры с их траекториями.
 */
public class GameField {
	
	private ArrayList<Field> fields = new ArrayList<Field>();
	
	public GameField(Context context) {
		try{
			
			XmlResourceParser xml_tracks = context.getResources().getXml(R.xml.tracks);
			int eventType = xml_tracks.getEventType();
			// The outer loop advances one event per pass and reacts only to page start tags,
			// skipping everything else.
			while ((eventType != XmlPullParser.END_TAG) || (!xml_tracks.getName().equals("zuma"))) {
				if (eventType == XmlPullParser.START_TAG) {	
					String tag = xml_tracks.getName();            
					if(tag.equals("page")){
						fields.add(new Field(xml_tracks.getAttributeValue(0), xml_tracks.getAttributeValue(1),
								xml_tracks.getAttributeValue(2), xml_tracks.getAttributeValue(3),
								xml_tracks.getAttributeValue(4), xml_tracks.getAttributeValue(5)));
						
						// The inner loop consumes events through this page's closing tag, so every
						// track inside it goes to this Field; the outer next() then steps past
						// that end tag.
						while ((eventType != XmlPullParser.END_TAG) || (!xml_tracks.getName().equals("page"))) {
							if (eventType == XmlPullParser.START_TAG) {
								tag = xml_tracks.getName();         
								
								if(tag.equals("track")){
									// Track attributes by position: track index, x, y, visible.
									int index = Integer.parseInt(xml_tracks.getAttributeValue(0));
									int x = Integer.parseInt(xml_tracks.getAttributeValue(1));
									int y = Integer.parseInt(xml_tracks.getAttributeValue(2));
									int visible = Integer.parseInt(xml_tracks.getAttributeValue(3));
									// The last list entry is the page just added.
									fields.get(fields.size()-1).addPointByIndex(index, x, y, visible);
								}	//track_end
								
							}	//start_tag_end
							xml_tracks.next();
							eventType = xml_tracks.getEventType();
						}	//inner_while_end
					}	//page_end
					
				}	//start_tag_end
				xml_tracks.next();
				eventType = xml_tracks.getEventType();
			}	//outter_while_end
			xml_tracks.close();
		
		}
		catch (Throwable t) {
	    } 
	}
	
	/**
	 * Same parsing as the Context constructor, reading R.xml.tracks through the GameView's
	 * getResources.
	 */
	public GameField(GameView context) {
		try{
			
			XmlResourceParser xml_tracks = context.getResources().getXml(R.xml.tracks);
			int eventType = xml_tracks.getEventType();
			while ((eventType != XmlPullParser.END_TAG) || (!xml_tracks.getName().equals("zuma"))) {
				if (eventType == XmlPullParser.START_TAG) {	
					String tag = xml_tracks.getName();            
					if(tag.equals("page")){
						fields.add(new Field(xml_tracks.getAttributeValue(0), xml_tracks.getAttributeValue(1),
								xml_tracks.getAttributeValue(2), xml_tracks.getAttributeValue(3),
								xml_tracks.getAttributeValue(4), xml_tracks.getAttributeValue(5)));
						
						while ((eventType != XmlPullParser.END_TAG) || (!xml_tracks.getName().equals("page"))) {
							if (eventType == XmlPullParser.START_TAG) {
								tag = xml_tracks.getName();         
								
								if(tag.equals("track")){
									int index = Integer.parseInt(xml_tracks.getAttributeValue(0));
									int x = Integer.parseInt(xml_tracks.getAttributeValue(1));
									int y = Integer.parseInt(xml_tracks.getAttributeValue(2));
									int visible = Integer.parseInt(xml_tracks.getAttributeValue(3));
									fields.get(fields.size()-1).addPointByIndex(index, x, y, visible);
								}	//track_end
								
							}	//start_tag_end
							xml_tracks.next();
							eventType = xml_tracks.getEventType();
						}	//inner_while_end
					}	//page_end
					
				}	//start_tag_end
				xml_tracks.next();
				eventType = xml_tracks.getEventType();
			}	//outter_while_end
			xml_tracks.close();
		
		}
		catch (Throwable t) {
	    } 
	}
	
	/**
	 * An index equal to the count falls back to the last field, e.g. with 10 fields index 10
	 * returns field 9; larger or negative indexes, or an empty list, throw
	 * IndexOutOfBoundsException.
	 */
	public Field getFieldByIndex(int index)
	{
		if (fields.size() > index)
			return fields.get(index);
		else
			return fields.get(index - 1);
	}
	
	public int getFieldsCount()
	{
		return fields.size();
	}
	
}
