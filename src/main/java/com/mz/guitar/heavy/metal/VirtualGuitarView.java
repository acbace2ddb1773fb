/*
 * Draws a six-string, sixteen-fret guitar neck and plays a sampled note for each touch on it. The
 * constructor reads the fretboard size, fret-number and effect preferences, takes the sample
 * resource table from SoundManager, and starts a loader thread that builds a SoundPool and queues
 * all 96 samples; load callbacks raise a counter, and drawing the neck or playing waits until it
 * reaches 96. onDraw lays out a fretboard column at 93% of the width and an arrow and menu column
 * on the right, and touch handlers map x to a string and y to a fret offset by the scroll
 * position. A preference listener redoes the layout and rebuilds the pool when the effect changes,
 * and release() waits for the loader before recycling bitmaps.
 */
package com.mz.guitar.heavy.metal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

public class VirtualGuitarView extends View {
	/**
	 * Set by the first onDraw, so the fretboard bitmaps are decoded once, after the view has a
	 * size for getScreenSize.
	 */
	private boolean bitmapLoaded = false;

	private Rect dstGRect;
	private Rect dstBlurRect;
	private Rect dstMenuRect;
	private Rect srcBlurRect;
	private Rect srcCircleRect;
	private Rect srcGRect;
	private Rect srcMenuRect;
	/**
	 * True after a second finger goes down; moves are then ignored, so only a lone finger can
	 * slide across strings.
	 */
	private boolean isMulti = false;
	/**
	 * True after a finger lifts, so the next press or move plays even when string and fret match
	 * the last note.
	 */
	private boolean upped;
	private Bitmap g0Bitmap;
	private Bitmap g1Bitmap;
	private Bitmap g2Bitmap;
	private Bitmap circleBitmap;
	private Bitmap blurBitmap;
	private Bitmap arrowUpBitmap;
	private Bitmap arrowDownBitmap;
	private Bitmap menuBitmap;
	private Paint text;
	private Paint loadText;

	/**
	 * Start at -1 so the first touch never matches a previous note.
	 */
	private int lastPlayedFret;
	private int lastPlayedString;

	/**
	 * Stream of the last note on each string, stopped before that string plays again.
	 */
	private int[] stringsStreamIds;

	/**
	 * Both indexed [string][fret]: sounds holds resource ids from SoundManager, ids the SoundPool
	 * sample ids returned by load().
	 */
	private int[][] sounds;
	private int[][] ids;
	public SoundPool soundPool;
	/**
	 * Raised by the load-complete callback; isLoaded compares it with 6 x 16.
	 */
	private int loaded = 0;

	/**
	 * Number of frets the visible window is scrolled down, kept between 0 and 16 - frets and reset
	 * when the fretboard setting changes.
	 */
	private int fretShift = 0;
	private Rect arrowUpRect;
	private Rect arrowDownRect;
	private Rect arrowSrcRect;
	private Context ctx;

	private float fretHeight;
	/**
	 * Preference index 0, 1 or 2, giving 6, 9 or 12 visible fret rows.
	 */
	private int fretboard;
	private boolean showFretNumbers;
	public SharedPreferences sp;

	public SharedPreferences.OnSharedPreferenceChangeListener listener;
	private float stringWidth;
	private int frets;
	private Rect dstCircleRect;
	private int pressedFret;
	/**
	 * Compared in the listener to decide whether the sample pool must be rebuilt.
	 */
	private int actualEffect;
	private int previousEffect;
	private GlobalModel globalModel;
	private Thread loader;

	public VirtualGuitarView(Context context) {
		super(context);
		ctx = context;

		upped = true;
		lastPlayedFret = -1;
		lastPlayedString = -1;

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		getFrets();
		showFretNumbers = sp.getBoolean("showFretNumbers", true);

		sounds = new int[6][16];
		// The effect is stored as a string preference; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException here.
		actualEffect = Integer.parseInt(sp.getString("effect", "0"));
		previousEffect = actualEffect;
		stringsStreamIds = new int[6];
		sounds = SoundManager.getSound(actualEffect);

		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				// Runs for a change to any key, so the fret count, number display and row height
				// are read again each time.
				getFrets();
				showFretNumbers = sp.getBoolean("showFretNumbers", true);
				setFretHeight();

				// The old value is saved before the reread, so the comparison below sees whether
				// the effect actually changed.
				previousEffect = actualEffect;
				actualEffect = Integer.parseInt(sp.getString("effect", "0"));

				if (previousEffect != actualEffect) {
					// The running loader first finishes queuing on the old pool, so it never loads
					// into a released or a newer pool.
					try {
						loader.join();
					} catch (InterruptedException e) {
					}
					loaded = 0;
					soundPool.release();
					soundPool = null;
					sounds = SoundManager.getSound(actualEffect);
					(loader = new Thread(new Runnable() {

						public void run() {
							sound();
							load();
						}
					})).start();
				}

				// post queues the redraw on the view's UI thread.
				post(new Runnable() {

					public void run() {
						invalidate();
					}
				});
			}

		};
		// SharedPreferences keeps listeners only weakly, so holding it in a field keeps it
		// registered while the view lives.
		sp.registerOnSharedPreferenceChangeListener(this.listener);

		(loader = new Thread(new Runnable() {

			public void run() {
				sound();
				load();
			}
		})).start();

		loadBitmaps();

		// The context must be a VirtualGuitarActivity; any other context throws ClassCastException
		// here.
		globalModel = ((VirtualGuitarActivity) ctx).globalModel;
		if (globalModel.canShowInterstitial()) {
			globalModel.showInterstitial(((VirtualGuitarActivity) ctx));
		}
	}

	/**
	 * SoundPool.load returns a sample id at once and decodes in the background, so the ids fill
	 * here while loaded rises later in the callback.
	 */
	private void load() {
		ids = new int[6][16];

		for (int i = 0; i < 6; i++)
			ids[i] = new int[16];

		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 16; j++)
				try {
					ids[i][j] = soundPool
							.load(this.ctx, sounds[i][j], 1);
				} catch (Exception e) {
					// On any load failure the pool is released and recreated, and every sample is
					// loaded and counted again from the start.
					soundPool.release();
					loaded = 0;
					sound();
					load();
					return;
				}

	}

	/**
	 * Builds a new pool whose callback counts finished samples; at 96 it may show an interstitial
	 * and redraws, so the loading screen gives way to the neck.
	 */
	private void sound() {
		// Six streams, one per string.
		this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		this.soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						loaded += 1;
						if (isLoaded()) {
							if (globalModel.canShowInterstitial()) {
								globalModel.showInterstitial((VirtualGuitarActivity) ctx);
							}
							invalidate();
						}
					}
				});
	}

	/**
	 * Maps the fretboard preference to a row count; a value other than 0, 1 or 2 leaves frets as
	 * it was. With "2" there are 12 rows, so fretShift can range 0 to 4.
	 */
	private void getFrets() {
		int currentFretboard = fretboard;
		fretboard = Integer.parseInt(this.sp.getString("fretboard", "1"));
		if (fretboard != currentFretboard) {
			fretShift = 0;
		}
		switch (fretboard) {
		case 0:
			frets = 6;
			break;
		case 1:
			frets = 9;
			break;
		case 2:
			frets = 12;
			break;
		}
	}

	/**
	 * Sets up paints, arrow and menu bitmaps and their rects; the source rect taken from the down
	 * arrow is used to draw both arrows.
	 */
	private void loadBitmaps() {
		dstGRect = new Rect();
		dstGRect.left = 0;
		dstGRect.top = 10;

		dstBlurRect = new Rect();
		dstBlurRect.left = 0;
		dstBlurRect.top = 10;

		dstCircleRect = new Rect();

		this.text = new Paint();
		this.text.setColor(0xBBBBBBBB);
		this.text.setStyle(Paint.Style.FILL);
		this.text.setTextAlign(Paint.Align.CENTER);
		this.text.setAntiAlias(true);

		Typeface rocker = Typeface.createFromAsset(this.ctx.getAssets(),
				"NewRocker-Regular.ttf");

		loadText = new Paint();
		loadText.setColor(Color.LTGRAY);
		loadText.setStyle(Paint.Style.FILL);
		loadText.setTextAlign(Paint.Align.CENTER);
		loadText.setAntiAlias(true);
		loadText.setTypeface(rocker);

		this.arrowDownBitmap = BitmapFactory.decodeResource(
				this.ctx.getResources(), R.drawable.down);
		this.arrowUpBitmap = BitmapFactory.decodeResource(
				this.ctx.getResources(), R.drawable.up);

		this.arrowSrcRect = new Rect();
		this.arrowSrcRect.top = 0;
		this.arrowSrcRect.left = 0;
		this.arrowSrcRect.bottom = this.arrowDownBitmap.getHeight();
		this.arrowSrcRect.right = this.arrowDownBitmap.getWidth();

		this.arrowUpRect = new Rect();
		this.arrowDownRect = new Rect();

		menuBitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.menu_button);
		srcMenuRect = new Rect(0, 0, menuBitmap.getWidth(),
				menuBitmap.getHeight());
		dstMenuRect = new Rect();
	}

	/**
	 * The background choice uses the view's size, which is why this runs from onDraw; size 1 picks
	 * the 800 image and sizes 2 and 3 both the 960 one. srcGRect is measured from g0 and used for
	 * all three row bitmaps.
	 */
	private void loadFretboardBitmap() {
		this.g0Bitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.g0);
		g1Bitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.g1);
		g2Bitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.g2);
		circleBitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
				R.drawable.circle);

		if (getScreenSize() == 1) {
			blurBitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
					R.drawable.gryf_800_blur);
		} else if (getScreenSize() == 2) {
			blurBitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
					R.drawable.gryf_960_blur);
		} else {
			blurBitmap = BitmapFactory.decodeResource(this.ctx.getResources(),
					R.drawable.gryf_960_blur);
		}

		this.srcGRect = new Rect();
		this.srcGRect.left = 0;
		this.srcGRect.top = 0;
		this.srcGRect.right = this.g0Bitmap.getWidth();
		this.srcGRect.bottom = this.g0Bitmap.getHeight();

		this.srcBlurRect = new Rect();
		this.srcBlurRect.left = 0;
		this.srcBlurRect.right = this.blurBitmap.getWidth();
		this.srcBlurRect.top = 0;
		this.srcBlurRect.bottom = this.blurBitmap.getHeight();

		this.srcCircleRect = new Rect();
		this.srcCircleRect.left = 0;
		this.srcCircleRect.right = this.circleBitmap.getWidth();
		this.srcCircleRect.top = 0;
		this.srcCircleRect.bottom = this.circleBitmap.getHeight();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.bitmapLoaded) {
			loadFretboardBitmap();
			this.bitmapLoaded = true;
		}

		// Layout is redone on every draw so it follows size changes. With a 1000 x 1000 view the
		// fretboard is 930 wide and the right column starts at 948.
		float screenHeight = getHeight();
		float fretboardWidth = getWidth() * 0.93F;
		loadText.setTextSize(Math.max(getWidth(), getHeight()) / 10);

		this.arrowDownRect.left = (this.arrowUpRect.left = (int) (fretboardWidth * 1.02D));
		this.arrowDownRect.right = (this.arrowUpRect.right = (int) (getWidth() * 0.99D));

		// At height 1000 the up arrow spans 100 to 450, the menu 500 to 600 and the down arrow 650
		// to 950.
		this.arrowDownRect.top = (int) (screenHeight * 0.65D);
		this.arrowDownRect.bottom = (int) (screenHeight * 0.95D);

		this.arrowUpRect.top = (int) (screenHeight * 0.1D);
		this.arrowUpRect.bottom = (int) (screenHeight * 0.45D);

		this.dstMenuRect.left = this.arrowDownRect.left;
		this.dstMenuRect.right = this.arrowDownRect.right;
		this.dstMenuRect.top = ((int) (this.arrowUpRect.bottom + 0.05D
				* screenHeight));
		this.dstMenuRect.bottom = ((int) (this.dstMenuRect.top + 0.1D
				* screenHeight));

		// The right edges set above are widened to the full view width.
		this.dstMenuRect.right = (this.arrowDownRect.right = this.arrowUpRect.right = getWidth());
		this.stringWidth = (fretboardWidth / 6.0F);
		// dstBlurRect is both the loading background and the touch area of the fretboard, starting
		// 10 px down like the rows.
		this.dstBlurRect.right = (int) fretboardWidth;
		this.dstBlurRect.bottom = (int) screenHeight;

		// Must follow the sizing of dstBlurRect, which setFretHeight reads.
		setFretHeight();

		if (isLoaded()) {
			drawFretboard(canvas);
			// The down arrow shows only while rows remain below; with 9 rows fretShift can reach
			// 7.
			if (this.fretShift < 16 - this.frets)
				canvas.drawBitmap(this.arrowDownBitmap, this.arrowSrcRect,
						this.arrowDownRect, null);
			if (this.fretShift > 0) {
				canvas.drawBitmap(this.arrowUpBitmap, this.arrowSrcRect,
						this.arrowUpRect, null);
			}

			canvas.drawBitmap(menuBitmap, srcMenuRect, dstMenuRect, null);

			if (this.showFretNumbers) {
				this.text.setTextSize(0.4F * this.fretHeight);
				// Labels run from fretShift to fretShift + frets inclusive, one more than there
				// are rows, each placed three quarters down its row at x = 30.
				for (int i = this.fretShift; i <= this.fretShift + this.frets; i++) {
					canvas.drawText("" + i, 30.0F, (float) (10.0D
							+ ((i - this.fretShift) * this.fretHeight)
							+ this.fretHeight * 0.75D), this.text);
				}
			}

		} else {
			// Until all 96 samples are in, only the blurred background and a loading text are
			// drawn, centred on half the shorter and half the longer side.
			canvas.drawBitmap(this.blurBitmap, this.srcBlurRect,
					this.dstBlurRect, null);
			canvas.drawText("Loading...",
					Math.min(getWidth(), getHeight()) / 2,
					Math.max(getWidth(), getHeight()) / 2, loadText);
		}
	}

	/**
	 * Draws the visible rows from the top, marking the inlay frets with circles.
	 */
	private void drawFretboard(Canvas canvas) {
		this.dstGRect.top = 10;
		this.dstGRect.left = 0;
		this.dstGRect.right = ((int) (getWidth() * 0.93F));
		this.dstGRect.bottom = ((int) (this.dstGRect.top + this.fretHeight));

		// The circle is scaled by how the row is stretched in each direction and the smaller
		// result is used so it stays round. A 60 px circle on a 480 px g0 drawn 930 wide gives
		// 116.25 px.
		float circleWidth = this.circleBitmap.getWidth()
				* (this.dstGRect.right - this.dstGRect.left)
				/ this.g0Bitmap.getWidth();

		float circleHeight = this.circleBitmap.getHeight()
				* (this.dstGRect.bottom - this.dstGRect.top)
				/ this.g0Bitmap.getHeight();

		float circleSize = circleWidth < circleHeight ? circleWidth
				: circleHeight;

		// The top row uses g0 only when the nut is visible; otherwise rows alternate g1 for even
		// and g2 for odd i.
		Bitmap rowBitmap = this.fretShift == 0 ? this.g0Bitmap
				: this.g1Bitmap;

		canvas.drawBitmap(rowBitmap, this.srcGRect, this.dstGRect, null);

		if ((this.fretShift == 3) || (this.fretShift == 5)
				|| (this.fretShift == 7) || (this.fretShift == 9)) {
			// A single inlay sits at 0.53125 of the row width and 0.4222 of its height, shifted by
			// half the circle so that point is its centre.
			this.dstCircleRect.left = ((int) (0.53125D
					* (this.dstGRect.right - this.dstGRect.left) - circleSize
					/ 2.0F));
			this.dstCircleRect.right = ((int) (this.dstCircleRect.left + circleSize));

			this.dstCircleRect.top = ((int) (this.dstGRect.top + 0.4222D
					* (this.dstGRect.bottom - this.dstGRect.top) - circleSize
					/ 2.0F));
			this.dstCircleRect.bottom = ((int) (this.dstCircleRect.top + circleSize));

			canvas.drawBitmap(this.circleBitmap, this.srcCircleRect,
					this.dstCircleRect, null);
		}
		// Row i shows fret i + fretShift; each row starts where the last ended.
		for (int i = 1; i < this.frets; i++) {
			this.dstGRect.top = this.dstGRect.bottom;
			this.dstGRect.bottom = ((int) (this.dstGRect.bottom + this.fretHeight));

			if (i % 2 == 0)
				rowBitmap = this.g1Bitmap;
			else {
				rowBitmap = this.g2Bitmap;
			}
			canvas.drawBitmap(rowBitmap, this.srcGRect, this.dstGRect, null);

			if ((i + this.fretShift == 3) || (i + this.fretShift == 5)
					|| (i + this.fretShift == 7) || (i + this.fretShift == 9)
					|| (i + this.fretShift == 15)) {
				this.dstCircleRect.left = ((int) (0.53125D
						* (this.dstGRect.right - this.dstGRect.left) - circleSize
						/ 2.0F));
				this.dstCircleRect.right = ((int) (this.dstCircleRect.left + circleSize));

				this.dstCircleRect.top = ((int) (this.dstGRect.top + 0.4222D
						* (this.dstGRect.bottom - this.dstGRect.top) - circleSize
						/ 2.0F));
				this.dstCircleRect.bottom = ((int) (this.dstCircleRect.top + circleSize));

				canvas.drawBitmap(this.circleBitmap, this.srcCircleRect,
						this.dstCircleRect, null);
			}

			// Fret 12 gets two circles, at 0.1875 and 0.8875 of the row width.
			if (this.fretShift + i == 12) {
				this.dstCircleRect.left = ((int) (0.1875D
						* (this.dstGRect.right - this.dstGRect.left) - circleSize
						/ 2.0F));
				this.dstCircleRect.right = ((int) (this.dstCircleRect.left + circleSize));

				this.dstCircleRect.top = ((int) (this.dstGRect.top + 0.4222D
						* (this.dstGRect.bottom - this.dstGRect.top) - circleSize
						/ 2.0F));
				this.dstCircleRect.bottom = ((int) (this.dstCircleRect.top + circleSize));

				canvas.drawBitmap(this.circleBitmap, this.srcCircleRect,
						this.dstCircleRect, null);

				this.dstCircleRect.left = ((int) (0.8875D
						* (this.dstGRect.right - this.dstGRect.left) - circleSize
						/ 2.0F));
				this.dstCircleRect.right = ((int) (this.dstCircleRect.left + circleSize));

				this.dstCircleRect.top = ((int) (this.dstGRect.top + 0.4222D
						* (this.dstGRect.bottom - this.dstGRect.top) - circleSize
						/ 2.0F));
				this.dstCircleRect.bottom = ((int) (this.dstCircleRect.top + circleSize));

				canvas.drawBitmap(this.circleBitmap, this.srcCircleRect,
						this.dstCircleRect, null);
			}
		}
	}

	/**
	 * Any fretboard value other than 0, 1 or 2 leaves fretHeight as it was.
	 */
	private void setFretHeight() {
		switch (this.fretboard) {
		case 0:
			// Row height is a sixth, ninth or twelfth of the fretboard height, which is the view
			// height minus the 10 px top offset. For a height of 810 with fretboard 1, that is 0.1111 *
			// 800, about 88.9 px. The result depends on dstBlurRect, which is only sized in
			// onDraw.
			this.fretHeight = (0.1667F * (this.dstBlurRect.bottom - this.dstBlurRect.top));
			break;
		case 1:
			this.fretHeight = (0.1111F * (this.dstBlurRect.bottom - this.dstBlurRect.top));
			break;
		case 2:
			this.fretHeight = (0.0833F * (this.dstBlurRect.bottom - this.dstBlurRect.top));
		}
	}

	/**
	 * The first finger and each added finger pluck once on touching down; only a lone finger
	 * slides. Returning true keeps the gesture's later events coming to this view.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
			this.isMulti = true;
			press(event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			this.upped = true;
			break;
		case MotionEvent.ACTION_DOWN:
			this.isMulti = false;
			press(event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// getX() and getY() without an index read the first pointer.
			if (!this.isMulti)
				move(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			this.isMulti = false;
			this.upped = true;
			break;
		}

		invalidate();
		return true;
	}

	/**
	 * Plays the string and fret under a sliding finger, retriggering only on a new cell or after a
	 * lift.
	 */
	private void move(float x, float y) {
		if ((y > this.dstBlurRect.bottom) || (y < this.dstBlurRect.top)
				|| (x < this.dstBlurRect.left) || (x > this.dstBlurRect.right)) {
			return;
		}
		// The column index is clamped because x equal to the right edge would give 6. With
		// stringWidth 100, x = 250 gives string 2.
		int string = (int) ((x - this.dstBlurRect.left - 1.0F) / this.stringWidth);
		if (string > 5)
			string = 5;
		// Rows start 10 px down, so 10 is removed before dividing. With fretHeight 88.9, y = 300
		// and fretShift 2, (290 / 88.9) truncates to 3, giving fret 5; it is capped at 15.
		this.pressedFret = ((int) ((y - 10.0F) / this.fretHeight) + this.fretShift);
		if (this.pressedFret > 15) {
			this.pressedFret = 15;
		}
		if ((this.lastPlayedString != string)
				|| (this.lastPlayedFret != this.pressedFret) || (this.upped)) {
			if (isLoaded()) {
				// Only the same string is stopped first, so notes on other strings keep ringing
				// across the pool's six streams.
				if (this.lastPlayedString == string)
					this.soundPool
							.stop(this.stringsStreamIds[string]);
				this.stringsStreamIds[string] = this.soundPool
						.play(this.ids[string][this.pressedFret], 1.0F,
								1.0F, 1, 0, 1.0F);
			}
			// Position is recorded even before samples load, so a finger held still does not play
			// once loading ends.
			this.lastPlayedString = string;
			this.lastPlayedFret = this.pressedFret;
			this.upped = false;
		}
	}

	/**
	 * Touches in the fretboard play like move; touches to its right go to the arrows or the menu
	 * button.
	 */
	private void press(float x, float y) {
		if ((y > this.dstBlurRect.bottom) || (y < this.dstBlurRect.top)) {
			return;
		}
		if (x < this.dstBlurRect.left)
			return;
		if (x <= this.dstBlurRect.right) {
			int string = (int) ((x - this.dstBlurRect.left) / this.stringWidth);
			if (string > 5)
				string = 5;
			this.pressedFret = ((int) ((y - 10.0F) / this.fretHeight) + this.fretShift);
			if (this.pressedFret > 15)
				this.pressedFret = 15;
			if ((this.lastPlayedString != string)
					|| (this.lastPlayedFret != this.pressedFret) || (this.upped)) {
				if (isLoaded()) {
					if (this.lastPlayedString == string)
						this.soundPool
								.stop(this.stringsStreamIds[string]);
					this.stringsStreamIds[string] = this.soundPool.play(
							this.ids[string][this.pressedFret], 1.0F, 1.0F,
							1, 0, 1.0F);
				}
				this.lastPlayedString = string;
				this.lastPlayedFret = this.pressedFret;
				this.upped = false;
			}
		} else if (this.arrowDownRect.contains((int) x, (int) y)) {
			// Each arrow tap scrolls one fret within 0 to 16 - frets and redraws.
			if (this.fretShift < 16 - this.frets) {
				this.fretShift += 1;
				invalidate();
			}
		} else if (this.arrowUpRect.contains((int) x, (int) y)) {
			if (this.fretShift > 0) {
				this.fretShift -= 1;
				invalidate();
			}
		} else if (dstMenuRect.contains((int) x, (int) y)) {
			((VirtualGuitarActivity) ctx).openOptionsMenu();
		}
	}

	// all 6 strings x 16 frets samples are loaded
	private boolean isLoaded() {
		return this.loaded == 96;
	}

	/**
	 * Buckets the view by its larger side: above 960 gives 3, above 800 gives 2, else 1. A 1280 x
	 * 720 view gives 3.
	 */
	private int getScreenSize() {
		if ((getHeight() > 960) || (getWidth() > 960)) {
			return 3;
		}
		if ((getHeight() > 800) || (getWidth() > 800)) {
			return 2;
		}

		return 1;
	}

	public void release() {
		// The loader finishes queuing before the activity releases the pool.
		try {
			loader.join();
		} catch (InterruptedException e) {
		}
		// Fretboard bitmaps exist only after the first onDraw, hence the null checks; a recycled
		// bitmap cannot be drawn again.
		if (g0Bitmap != null)
			g0Bitmap.recycle();
		if (g1Bitmap != null)
			g1Bitmap.recycle();
		if (g2Bitmap != null)
			g2Bitmap.recycle();
		if (blurBitmap != null)
			blurBitmap.recycle();
		if (arrowDownBitmap != null)
			arrowDownBitmap.recycle();
		if (arrowUpBitmap != null)
			arrowUpBitmap.recycle();
		if (g0Bitmap != null)
			g0Bitmap.recycle();
	}
}
