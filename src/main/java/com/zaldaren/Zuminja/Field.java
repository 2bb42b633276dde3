/*
 * Holds one game page: its background and launcher image names, launcher and launch-ball positions
 * scaled from the XML layout to the current camera size, and a list of tracks, each an ordered
 * list of points. Points are appended one at a time through addPointByIndex, which picks or
 * creates the track, and the getters hand back the stored objects for drawing.
 */
package com.zaldaren.Zuminja;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * @brief  Класс, описывающий игровое поле.
 */
public class Field {
	
	/**
	 * Ordered list of the points of one path; the order of addPoints calls is the path order.
	 */
	class Track{
		
		private ArrayList<Points> track = new ArrayList<Points>();

		public void addPoints(int x, int y, int visible)
		{
			track.add(new Points(x,y,visible));
		}
		
		public Points getPointsByIndex(int index)
		{
			return track.get(index);
		}
		
		public int getSize()
		{
			return track.size();
		}
		
	}
	
	private ArrayList<Track> tracks = new ArrayList<Track>();
	private String launcherImg;
	private String background;
	private Point launcherXY, launchBallXY;
	
	/**
	 * Coordinates arrive as strings and go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. Each axis is multiplied before dividing to keep integer precision: x
	 * scales by CAMERA_HEIGHT/320 and y by CAMERA_WIDTH/480.
	 */
	public Field(String _bg, String _launcherImg, String _launcherX, String _launcherY, 
			String _launchBallX, String _launchBallY)
	{
		background = _bg;
		launcherImg = _launcherImg;
		
		// With CAMERA_WIDTH 480 the y factor is 1, so a launcherY of 100 on beach1_off.jpg becomes
		// 100 - 40 = 60; only the five named backgrounds get extra offsets.
		if (Coordinate.CAMERA_WIDTH == 480)
		{
			//wrong xml positions
			if (_bg.equals("beach1_off.jpg"))
			{
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320 - 20,
						Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480 - 40);
			}
			else if (_bg.equals("beach2_off.jpg"))
			{
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320 - 40,
						Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480 + 5);
			}
			else if (_bg.equals("a2_3on.jpg"))
			{
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320 - 30,
						Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480 + 10);
			}
			else if (_bg.equals("a2_4on.jpg"))
			{
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320 - 10,
						Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480 + 5);
			}
			else if (_bg.equals("beach7_off.jpg"))
			{
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320 - 5,
						Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480 - 15);
			}
			//normal xml values
			else
				launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320,
					Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480);
		}
		else
			launcherXY = new Point(Integer.parseInt(_launcherX) * Coordinate.CAMERA_HEIGHT / 320,
					Integer.parseInt(_launcherY) * Coordinate.CAMERA_WIDTH / 480);
		// The launch-ball position gets no per-background offsets.
		launchBallXY = new Point(Integer.parseInt(_launchBallX) * Coordinate.CAMERA_HEIGHT / 320,
				Integer.parseInt(_launchBallY) * Coordinate.CAMERA_WIDTH / 480);
		
	}
	
	/**
	 * On an 854-wide camera, y on the listed backgrounds is scaled by 800/854 before storing, e.g.
	 * 427 becomes 400.
	 */
	public void addPointByIndex(int index, int x, int y, int visible)
	{	
		//this fix is used to draw the line on the right place on screen (854x480)
		if (Coordinate.CAMERA_WIDTH == 854 && (background.equals("line8_off.jpg") ||
				background.equals("line3_2_off.jpg") || background.equals("line9_off.jpg") ||
				background.equals("line10_off.jpg") || background.equals("line6_off.jpg") ||
				background.equals("beach1_off.jpg") || background.equals("beach2_off.jpg") ||
				background.equals("beach7_off.jpg") || background.equals("water2_off.jpg") ||
				background.equals("water11_off.jpg") || background.equals("snow9_2_off.jpg")	||
				background.equals("snow3_off.jpg") || background.equals("snow7_off.jpg")))
			y = y * 800 / 854;
		
		// An index past the end appends exactly one new track whatever its value, so tracks must
		// appear in order 0, 1, 2; index 5 with one existing track creates track 1.
		if (tracks.size() == 0 || index + 1 > tracks.size())
		{
			Track tmp_track = new Track();
			tracks.add(tmp_track);
			tracks.get(tracks.size()-1).addPoints(x, y, visible);
		}
		else
		{
			tracks.get(index).addPoints(x, y, visible);
		}	
	}
	
	public String getBackgroundName()
	{
		return background;
	}
	
	public String getLauncherImg()
	{
		return launcherImg;
	}
	
	public Point getLauncherPos()
	{
		return launcherXY;
	}
	
	public Point getLaunchBallPos()
	{
		return launchBallXY;
	}
	
	public Track getTrackByIndex(int index)
	{
		return tracks.get(index);
	}
	
	public int getTrackSize()
	{
		return tracks.size();
	}
}
