/*
 * Draws a full-screen menu and opens one of three activities when a touch is released over a menu
 * entry. The menu has a shadowed title and three text options over a background image. The
 * constructor prepares the paints and the font. On its first pass, onDraw picks a background
 * bitmap by view size, and on every pass it recomputes the layout rectangles from the current
 * height. Touches are routed to press, move and select, which share the hilited index with onDraw
 * and call invalidate to repaint. The option rectangles are only filled in onDraw, so before the
 * first draw they are empty and no touch matches them.
 */
package com.mz.guitar.heavy.metal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

public class MainView extends View{

	/**
	 * Set from the constructor's context by a cast, so this view can only be built with a Main
	 * context or the constructor throws ClassCastException.
	 */
	private Main main;
	private Context ctx;
	/**
	 * Guards the one-time background decode in onDraw, which runs there because the view size is
	 * not known in the constructor.
	 */
	private boolean loaded = false;

	private String title = "Guitar Heavy Metal";
	private Rect titleDstRect;
	private Paint titleText;
	
	private String solo = "Solo mode";
	private Rect soloDstRect;
	private String chords = "Chords mode";
	private Rect chordsDstRect;
	private String settings = "Settings";
	private Rect settingsDstRect;
	/**
	 * 0 means nothing is highlighted; 1, 2 and 3 match solo, chords and settings, the same
	 * numbering that start uses.
	 */
	private int hilited = 0;
	/**
	 * A fifth of the view height, recomputed on each draw; it drives the text sizes, row heights
	 * and gaps.
	 */
	private int optionHeight;
	private Paint optionText;
	private Paint optionHilitedText;

	private Rect bgSrcRect;
	private Rect bgDestRect;
	private Bitmap bgBitmap;

	private Rect fbSrcRect;
	private Rect fbDstRect;
	private Bitmap fbBitmap;

	private Typeface font;

	
	public MainView(Context context) {
		super(context);
		
		main = (Main) context;
		ctx = context;
		
		loadBitmaps();
	}
	
	private void loadBitmaps()
	{
		titleDstRect = new Rect();
		soloDstRect = new Rect();
		chordsDstRect = new Rect();
		settingsDstRect = new Rect();
		
		// The source rectangle spans the whole bitmap, so a draw with it would use the full image.
		fbBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fb);
		fbSrcRect = new Rect();
		fbSrcRect.left = 0;
		fbSrcRect.top = 0;
		fbSrcRect.right = fbBitmap.getWidth();
		fbSrcRect.bottom =  fbBitmap.getHeight();
		fbDstRect = new Rect();
		
		// One typeface is shared by all three paints; the highlighted paint differs from the
		// normal option paint only in colour.
		font = Typeface.createFromAsset(ctx.getAssets(), "NewRocker-Regular.ttf");

		titleText = new Paint();
		titleText.setColor(0xffBBBBBB);
		titleText.setStyle(Paint.Style.FILL);
		titleText.setTextAlign(Paint.Align.CENTER);
		titleText.setAntiAlias(true);
		titleText.setTypeface(font);
		
		optionText = new Paint();
		optionText.setColor(0xffBBBBBB);
		optionText.setStyle(Paint.Style.FILL);
		optionText.setTextAlign(Paint.Align.CENTER);
		optionText.setAntiAlias(true);
		optionText.setTypeface(font);
		
		optionHilitedText = new Paint();
		optionHilitedText.setColor(0xff888844);
		optionHilitedText.setStyle(Paint.Style.FILL);
		optionHilitedText.setTextAlign(Paint.Align.CENTER);
		optionHilitedText.setAntiAlias(true);
		optionHilitedText.setTypeface(font);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(loaded == false)
		{
			loaded = true;	
			// The first matching size wins. A 1280x720 view has width over 960 and gets
			// menu_bg1280, while an 800x480 view exceeds neither 960 nor 800 and gets menu_bg800.
			// The choice is made once, so a later size change keeps the first bitmap.
			if(getHeight() > 960 || getWidth() > 960)
				bgBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.menu_bg1280);
			else if (getHeight() > 800 || getWidth() > 800)
				bgBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.menu_bg960);
			else
				bgBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.menu_bg800);
			
			bgSrcRect = new Rect();
			bgSrcRect.left = 0;
			bgSrcRect.right = bgBitmap.getWidth();
			bgSrcRect.top = 0;
			bgSrcRect.bottom = bgBitmap.getHeight();
			bgDestRect = new Rect();
		}
		
		// For a height of 480, optionHeight is 96, the title size is 86.4 and the option size is
		// 67.2.
		optionHeight = getHeight() / 5;
		titleText.setTextSize(optionHeight * 0.9f);		
		optionText.setTextSize(optionHeight * 0.7f);		
		optionHilitedText.setTextSize(optionHeight * 0.7f);		

		// The background is stretched to the full view without keeping its aspect ratio.
		bgDestRect.left = 0;
		bgDestRect.right = getWidth();
		bgDestRect.top = 0;
		bgDestRect.bottom = getHeight();
		canvas.drawBitmap(bgBitmap, bgSrcRect, bgDestRect, null);

		//
		// Draw title
		//
		titleText.setColor(Color.BLACK);
		// The title is drawn twice. This first pass paints a black copy 2 pixels right and down as
		// a shadow, and the light copy drawn next covers it.
		titleDstRect.left = (int) (getWidth() * 0.05) + 2;
		titleDstRect.right = (int) (getWidth()*0.95) + 2;
		titleDstRect.top = (int) (optionHeight * 0.4) + 2;
		titleDstRect.bottom = (int) (titleDstRect.top + optionHeight * 1.3) + 2;		
		// With centre alignment, x is the rect's horizontal centre and y is the text baseline. The
		// glyphs therefore rise above the rect's vertical midpoint; with optionHeight 96 the rect
		// spans 38 to 162 and the baseline is at 100.
		canvas.drawText(title, titleDstRect.left + (titleDstRect.right - titleDstRect.left) / 2, titleDstRect.top + (titleDstRect.bottom - titleDstRect.top) / 2, titleText);

		titleText.setColor(0xffDDDDDD);
		titleDstRect.left = (int) (getWidth() * 0.05);
		titleDstRect.right = (int) (getWidth()*0.95);
		titleDstRect.top = (int) (optionHeight * 0.4);
		titleDstRect.bottom = (int) (titleDstRect.top + optionHeight * 1.3);		
		canvas.drawText(title, titleDstRect.left + (titleDstRect.right - titleDstRect.left) / 2, titleDstRect.top + (titleDstRect.bottom - titleDstRect.top) / 2, titleText);

		
		// With optionHeight 96, solo spans y 144 to 240, chords 249 to 345 and settings 354 to
		// 450. Each gap is optionHeight/10 by integer division.
		if(hilited == 1)
		{
			//
			// Draw hilited solo string
			//
			soloDstRect.left = (int) (getWidth() * 0.1);
			// These rects also serve as touch targets and cover only 10% to 50% of the width,
			// while the centred text may spill past them.
			soloDstRect.right = (int) (getWidth() * 0.5);
			soloDstRect.top = (int) (optionHeight * 1.5);
			soloDstRect.bottom = soloDstRect.top + optionHeight;
			
			canvas.drawText(solo, soloDstRect.left + (soloDstRect.right - soloDstRect.left) / 2, soloDstRect.top + (soloDstRect.bottom - soloDstRect.top) / 2, optionHilitedText);
		}
		else
		{
			//
			// Draw solo string
			//
			optionText.setColor(0xffCCCCCC);
			soloDstRect.left = (int) (getWidth() * 0.1);
			soloDstRect.right = (int) (getWidth() * 0.5);
			soloDstRect.top = (int) (optionHeight * 1.5);
			soloDstRect.bottom = soloDstRect.top + optionHeight;
			
			canvas.drawText(solo, soloDstRect.left + (soloDstRect.right - soloDstRect.left) / 2, soloDstRect.top + (soloDstRect.bottom - soloDstRect.top) / 2, optionText);
		}

		//
		// Draw chords string
		//
		chordsDstRect.left = (int) (getWidth() * 0.1);
		chordsDstRect.right = (int) (getWidth() * 0.5);
		// Chords is laid out below solo, so solo's rect must be filled first; both branches above
		// fill it identically.
		chordsDstRect.top = soloDstRect.bottom + optionHeight / 10;
		chordsDstRect.bottom = chordsDstRect.top + optionHeight;
		
		if(hilited == 2)
		{
			canvas.drawText(chords, chordsDstRect.left + (chordsDstRect.right - chordsDstRect.left) / 2, chordsDstRect.top + (chordsDstRect.bottom - chordsDstRect.top) / 2, optionHilitedText);
		}
		else
		{
			canvas.drawText(chords, chordsDstRect.left + (chordsDstRect.right - chordsDstRect.left) / 2, chordsDstRect.top + (chordsDstRect.bottom - chordsDstRect.top) / 2, optionText);
		}


		//
		// Draw settings string
		//
		settingsDstRect.left = (int) (getWidth() * 0.1);
		settingsDstRect.right = (int) (getWidth() * 0.5);
		settingsDstRect.top = chordsDstRect.bottom + optionHeight / 10;
		settingsDstRect.bottom = settingsDstRect.top + optionHeight;
		
		if(hilited == 3)
		{
			canvas.drawText(settings, settingsDstRect.left + (settingsDstRect.right - settingsDstRect.left) / 2, settingsDstRect.top + (settingsDstRect.bottom - settingsDstRect.top) / 2, optionHilitedText);
		}
		else
		{
			canvas.drawText(settings, settingsDstRect.left + (settingsDstRect.right - settingsDstRect.left) / 2, settingsDstRect.top + (settingsDstRect.bottom - settingsDstRect.top) / 2, optionText);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true for ACTION_DOWN keeps the later move and up events coming to this view.
		// Other actions, such as cancel, go to the superclass and leave hilited as it was.
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				press(event.getX(), event.getY());
			
			if(event.getAction() == MotionEvent.ACTION_UP)
				select(event.getX(), event.getY());

			if(event.getAction() == MotionEvent.ACTION_MOVE)				
				move(event.getX(), event.getY());
		}
		else
			return super.onTouchEvent(event);
		
		return true;
	}

	/**
	 * A press outside every option leaves the previous highlight unchanged.
	 */
	private void press(float x, float y) {
		
		if(soloDstRect.contains((int) x, (int) y))
			hilited = 1;
		else if(chordsDstRect.contains((int)x, (int)y))
			hilited = 2;
		else if(settingsDstRect.contains((int)x, (int)y))
			hilited = 3;
		
		invalidate();
	}

	/**
	 * The highlight is cleared first so it is gone after the activity starts. A release outside
	 * all options starts nothing, which cancels the press.
	 */
	private void select(float x, float y) {

		hilited = 0;
		
		if(soloDstRect.contains((int) x, (int) y))
			start(1);
		else if(chordsDstRect.contains((int)x, (int)y))
			start(2);
		else if(settingsDstRect.contains((int)x, (int)y))
			start(3);

		invalidate();
	}	
	
	/**
	 * Resetting to 0 first makes the highlight follow the finger and vanish when it leaves every
	 * option.
	 */
	private void move(float x, float y) {
		
		hilited = 0;
		
		if(soloDstRect.contains((int) x, (int) y))
			hilited = 1;
		else if(chordsDstRect.contains((int)x, (int)y))
			hilited = 2;
		else if(settingsDstRect.contains((int)x, (int)y))
			hilited = 3;

		
		invalidate();
	}	
	
	/**
	 * Only 1, 2 and 3 launch an activity; any other value does nothing.
	 */
	private void start(int item)
	{
		switch (item)
		{
			case 1:
				Intent intent1 = new Intent(ctx, VirtualGuitarActivity.class); 
				main.startActivity(intent1);
				break;
				
			case 2:
				Intent intent2 = new Intent(ctx, ChordsActivity.class); 
				main.startActivity(intent2);
				break;
				
			case 3:
				Intent intent3 = new Intent(ctx, PreferencesActivity.class);
				main.startActivity(intent3);
				break;				
		}
	}
}
