/*
 * Renders a chord board for a six-string guitar and plays sampled notes when the lower part of the
 * screen is tapped or swiped. The constructor reads preferences, builds the chord slots through
 * chords(), starts a loader thread that creates a SoundPool and queues thirty samples, and selects
 * slot 0 so that stringsFrets holds its frets. onDraw shows a loading screen until every queued
 * sample has reported completion. After that it lays out the chord buttons, the cycle button and
 * the edit button from the view size. Touches pass through onTouchEvent to press, move and select,
 * which share stringsFrets, lastPlayedString and upped to decide which sample to play. Edit mode
 * sends a tapped slot through two dialogs that store its new chord in the activity's private
 * preferences.
 */
package com.mz.guitar.heavy.metal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

public class ChordsView extends View {
	private Context ctx;
	/**
	 * One rectangle per chord slot, recomputed on every full draw; press tests them to find which
	 * slot was tapped.
	 */
	private Rect[] buttonsRects;
	private Rect dstRect, srcRect;
	private Rect buttonSrcRect, arrowSrcRect, arrowDstRect, editSrcRect, editDstRect;
	private Paint text;
	private Bitmap gBitmap, buttonNormal,buttonSelected, arrowBitmap, editBitmap;
	private Typeface font;
	private ChordsActivity ca;
	private int height, width;
	private Paint wait;
    /**
     * All three are derived from the view width in each onDraw, and press and move read them to
     * map touches to buttons and strings.
     */
    private int buttonWidth, buttonHeight, stringWidth;
    
	public SoundPool soundPool;
	/**
	 * Each entry is -1 for a string marked 'x' in the chord. Any other value is used as the column
	 * into that string's row of ids.
	 */
	private int[] stringsFrets; //tablica przechowywujaca prog wcisniecia
	/**
	 * Together with upped, this stops a swipe from replaying a string until the finger moves to
	 * another string or lifts.
	 */
	private int lastPlayedString; //lastPlayedString - ostatnio zagrana struna
	private int selectedButton; //wybrany przycisk
	private int pressedString; //zmienna pomocnicza przy nacisnieciu strun
	private int[][] sounds; //tablica sciezek dzwiekow
	/**
	 * load fills this with six rows of five sample ids, matching the first five columns of each
	 * row of sounds.
	 */
	private int[][] ids; //poziom 1-nacisniete struny, poziom 2-id dzwieku
	/**
	 * The load-complete callback counts up here; isLoaded compares the count with 30, the number
	 * of samples that load queues.
	 */
	private int loaded = 0; //liczba zaladowanych dzwiekow
	/**
	 * Becomes true once the first onDraw has decoded the background and created srcRect and
	 * dstRect.
	 */
	private boolean load = false;
	private boolean arrowPressed = false;
	/**
	 * Cleared when the effect changes, so the next fully loaded draw swaps the blurred background
	 * for the sharp one.
	 */
	private boolean bitmapLoaded = false; //czy zaladowal sie juz bitmap
	private boolean editPressed = false, editButton = true, editMode;
	private boolean upped; //wskazuje czy ostatni dzwiek zostal juz puszczony
	private boolean mute; //czy struny nie moga zostac wyciszone przy nacisnieciu
	private boolean playSelected; //czy akord ma zostac zagrany po wybraniu
	/**
	 * isMulti stays true while a second pointer is down, and move ignores swipes during that time.
	 */
	private boolean arrowButton, isMulti = false; //czy przycisk do zmiany chwytu ma byc wlaczony
	private int actualEffect, previousEffect; //aktualna/poprzednia wartosc efektu, struktura dzwiekow
	private String[] chords, chordsNames; //tablica akordow i ich nazw
	private int chordsNumber;
	public SharedPreferences sp;
	/**
	 * These are scratch arrays: getChord, getChordName and the edit dialogs overwrite them on
	 * every call.
	 */
	private String[] chordsNamesArray, chordsStrings; //tablice akordow i ich nazw dla 2-go okna dialogowego
	public SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * Holds the index picked in the root dialog. secondDialog uses it to choose the list and saves
	 * it as the part before the dot.
	 */
	private int choice;
	/**
	 * Runs sound and then load. It is joined before the pool is replaced or released, so it never
	 * queues into a pool that is gone.
	 */
	private Thread loader; //watek ladujacy dzwieki
	
	public ChordsView(final Context ctx) {
		super(ctx);
		this.ctx = ctx;
		// The context must be a ChordsActivity or this cast throws. The view later calls that
		// activity's globalModel, preferences and options menu.
		ca = (ChordsActivity)ctx;
		choice=1;
		
		//inicjalizacja tablic
		stringsFrets = new int[6];
		// Every string starts at fret column 0 until pushButton(0) reads slot 0.
		for (int i = 0; i < 6; i++) {
			stringsFrets[i] = 0;
		}
		lastPlayedString = -1;
		selectedButton = 0;

		//pobieranie logicznej wartosci preferencji mute
		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    	mute = sp.getBoolean("muteStrings", false);
    	playSelected = sp.getBoolean("playSelected", false);
    	arrowButton = sp.getBoolean("arrow", true);
    	editButton = sp.getBoolean("edit", true);
	    
    	sounds = new int[6][13];
    	
    	// The effect and chord-count preferences are stored as strings, so a non-numeric value
    	// throws NumberFormatException here.
    	actualEffect=Integer.parseInt(sp.getString("effect", "0"));
    	previousEffect=Integer.parseInt(sp.getString("effect", "0"));
    	
    	// A count of 25 gives five columns in onDraw; any other count gives four.
    	chordsNumber=Integer.parseInt(sp.getString("chordsNumber", "12"));
    	
    	//ladowanie akordow
    	chords();
    	
    	// sounds must be set before the thread starts, because load reads it. Inside the thread,
    	// sound must run before load, because load queues into the pool that sound creates.
    	sounds = SoundManager.getSound(actualEffect);
		(loader = new Thread(new Runnable() {
	        public void run() {  
	        	sound();
	        	load();
	        }
	    })).start();
		// Runs after a change to any key and re-reads all four flags. It rebuilds the slots only
		// when the chord count differs, and restarts the audio only when the effect differs.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener(){
		      public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		    	mute = sp.getBoolean("muteStrings", false);
		    	playSelected = sp.getBoolean("playSelected", false);
		    	arrowButton = sp.getBoolean("arrow", true);
		    	editButton = sp.getBoolean("edit", true);
			    
		    	previousEffect=actualEffect;
			    actualEffect=Integer.parseInt(sp.getString("effect", "0"));
			    // For example, changing the count from 12 to 25 rebuilds buttonsRects, chords and
			    // chordsNames with 25 entries each, and onDraw then switches to five columns.
			    if(chordsNumber!=Integer.parseInt(sp.getString("chordsNumber", "12"))){
			    	chordsNumber=Integer.parseInt(sp.getString("chordsNumber", "12"));
			    	chords();
			    }
			    if(previousEffect!=actualEffect){
			    	// The running loader first finishes queuing on the old pool, so it never loads
			    	// into a released or a newer pool.
			    	try {
			    		loader.join();
			    	} catch (InterruptedException e) {
			    	}
			    	// Resetting the counter makes isLoaded false, so onDraw shows the loading
			    	// screen until the new pool reports all 30 samples.
			    	loaded=0;
			    	soundPool.release();
			    	soundPool=null;
					sounds = SoundManager.getSound(actualEffect);
					bitmapLoaded=false;
					// The loading screen draws whatever gBitmap holds, so the blurred variant is
					// decoded here. The 800 image is used when both sides are at most 800; any
					// larger side gets the 960 image.
					if(getHeight()<=960&&getWidth()<=960){
						if(getHeight()<=800&&getWidth()<=800)
							gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf800_blur);
						else
							gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960_blur);
					}else
						gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960_blur);
					final Runnable refresh = 
				 			new Runnable() { public void run() {invalidate();}  };
			    	// The invalidate is posted to the view's message queue rather than called
			    	// directly.
			    	post(refresh);
					(loader = new Thread(new Runnable() {
				        public void run() {  
				        	sound();
							load();
				        }
				    })).start();
			    }
		      }
			};
		sp.registerOnSharedPreferenceChangeListener(listener);
		
		editMode=false;
		upped=true;
		// These C arrays are only starting values; getChord and the dialogs replace them later.
		chordsNamesArray = getResources().getStringArray(R.array.CchordType);
		chordsStrings = getResources().getStringArray(R.array.Cstrings);
		//wybor domyslnego przycisku i ladowanie bitmap
		pushButton(0);
		loadBitmaps();
		if(ca.globalModel.canShowInterstitial())
			ca.globalModel.showInterstitial(ca);
	}
	/**
	 * laduje dzwieki do tablicy ids
	 */
	private void load() {
		// Row i is a string and column j is one of five fret samples. Each queued sample later
		// fires one load-complete callback, which is how loaded reaches 30.
		ids = new int[6][5];
		for(int i=0; i<6; i++)
			ids[i] = new int[5];
		
		for(int i=0; i<6; i++) for(int j=0; j<5; j++) {
			ids[i][j] = soundPool.load(ctx, sounds[i][j], 1);
		}
	}
	/**
	 * tworzy obiekt soundpool
	 */
	@SuppressWarnings("deprecation")
	private void sound() {
		// At most six streams play at once, one per string, which is enough for a full strum.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		//dodaje do soundPool listener
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				// Called once per queued sample. When the thirtieth arrives, the view redraws and
				// moves from the loading screen to the board.
				loaded++;
				if(isLoaded()) {
					if(ca.globalModel.canShowInterstitial())
						ca.globalModel.showInterstitial(ca);
					invalidate();
				}
			}
		});
	}
	
	/**
	 * ustawia wszystkie niezbedne dane o akordach
	 */
	private void chords(){
		// Called from the constructor, and from the listener when the count changes. All three
		// arrays are rebuilt to match chordsNumber.
		buttonsRects = new Rect[chordsNumber];
    	for(int i=0; i<chordsNumber; i++) {
    		buttonsRects[i] = new Rect();
    	}
		chords = new String[chordsNumber];
		for(int i=0; i<chordsNumber; i++) {
			// Each slot is read from the activity's private preferences as "root.type", or falls
			// back to its default. For example, slot 3 with nothing stored reads "2.1". getChord
			// turns that value into six fret characters.
			chords[i] = getChord(ca.getPreferences(Context.MODE_PRIVATE).getString(String.format("chord%d", i), getDefaultChord(i)));
		}
		chordsNames = new String[chordsNumber];
    	for(int i=0; i<chordsNumber; i++) {
    		// getChordName turns the same stored value into the label drawn on the button.
    		chordsNames[i] = getChordName(ca.getPreferences(Context.MODE_PRIVATE).getString(String.format("chord%d", i), getDefaultChord(i)));
    	}
    	invalidate();
	}
	
	/**
	 * zwraca domyslny akord w formie tekst
	 * @param i - pozycja
	 * @return domyslny akord w formie tekst
	 */
	private String getDefaultChord(int i) {
		// Slots 0 to 13 pair roots 0, 2, 4, 5, 7, 9 and 11 with types 0 and 1. Slot 14 is Open,
		// slots 15 to 24 pair roots 1, 3, 6, 8 and 10 with types 0 and 1, and any other slot gets
		// "12.0".
		switch(i) {
		case 0:
			return "0.0";
		case 1:
			return "0.1";
		case 2:
			return "2.0";
		case 3:
			return "2.1";
		case 4:
			return "4.0";
		case 5:
			return "4.1";
		case 6:
			return "5.0";
		case 7:
			return "5.1";
		case 8:
			return "7.0";
		case 9:
			return "7.1";
		case 10:
			return "9.0";
		case 11:
			return "9.1";
		case 12:
			return "11.0";
		case 13:
			return "11.1";
		case 14:
			return "Open";
		case 15:
			return "1.0";
		case 16:
			return "1.1";
		case 17:
			return "3.0";
		case 18:
			return "3.1";
		case 19:
			return "6.0";
		case 20:
			return "6.1";
		case 21:
			return "8.0";
		case 22:
			return "8.1";
		case 23:
			return "10.0";
		case 24:
			return "10.1";
		}
		return "12.0";
		
	}
	
	/**
	 *  ladowanie bitmap do pamieci
	 */
	private void loadBitmaps() {
    	// Button labels are black and centred on their x coordinate; onDraw sets the text size on
    	// every frame.
    	text = new Paint();
	    text.setColor(0xff000000);
	    text.setStyle(Paint.Style.FILL);
	    text.setTextAlign(Paint.Align.CENTER);
	    text.setAntiAlias(true);
    	
	    buttonNormal = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.button_normal_small);
	    buttonSelected = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.button_selected_small);
	    arrowBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.arrow);
	    editBitmap=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.menu_button_wide);
		
	    // Each source rectangle covers its whole bitmap, so drawBitmap scales the full image into
	    // whatever destination it is given.
	    buttonSrcRect=new Rect();
	    buttonSrcRect.left = 0;
		buttonSrcRect.right = buttonNormal.getWidth();
		buttonSrcRect.top = 0;
		buttonSrcRect.bottom = buttonNormal.getHeight();
		
		arrowSrcRect=new Rect();
		arrowSrcRect.left = 0;
		arrowSrcRect.right = arrowBitmap.getWidth();
		arrowSrcRect.top = 0;
		arrowSrcRect.bottom = arrowBitmap.getHeight();
		
		editSrcRect=new Rect();
		editSrcRect.left = 0;
		editSrcRect.top=0;
		editSrcRect.right=editBitmap.getWidth();
		editSrcRect.bottom=editBitmap.getHeight();
		
		// The destinations start empty; onDraw fills them before each draw.
		arrowDstRect=new Rect();
		editDstRect=new Rect();
		
		//ladowanie czcionki
		font = Typeface.createFromAsset(ctx.getAssets(), "NewRocker-Regular.ttf");
		
		// This paint draws the "Loading..." text in light grey using the asset font.
		wait = new Paint();
		wait.setColor(0xffcccccc);
		wait.setStyle(Paint.Style.FILL);
		wait.setTextAlign(Paint.Align.CENTER);
		wait.setAntiAlias(true);
		wait.setTypeface(font);
	}
	/**
	 * laduje tlo
	 */
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view size is only known at draw time, so the background choice and the rectangles
        // wait for the first draw and then run only once.
        if(!load) {
    		if(getHeight()<=960&&getWidth()<=960){
    			if(getHeight()<=800&&getWidth()<=800)
    				gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf800_blur);
    			else
    				gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960_blur);
    		}else
    			gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960_blur);
            srcRect = new Rect();
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = gBitmap.getWidth();
            srcRect.bottom = gBitmap.getHeight();
            dstRect = new Rect();
            dstRect.left = 0;
            dstRect.top = 0;
            load = true;
        }
        //zczytanie wysokosci i szerokosci canvasa
        height = getHeight();
        width = getWidth();
        // The loading text is a tenth of the longer side; for example, a 1280-pixel side gives
        // size 128.
        wait.setTextSize(Math.max(getWidth(), getHeight())/10);
        //wyliczenie szerokosci 1 struny
        stringWidth = width/6;
        dstRect.right = width;
        dstRect.bottom = height;
        //wyliczenie szerokosci i wysokosci przycisku z akordem
        buttonWidth = (width-80)/((chordsNumber==25)?5:4);
        buttonHeight = (int)(buttonWidth*0.8);
        if(!isLoaded()) { 
        	canvas.drawBitmap(gBitmap, srcRect, dstRect, null);
        	// The text sits at half the shorter side and half the longer side, which centres it on
        	// a portrait screen.
        	canvas.drawText("Loading...", Math.min(getWidth(), getHeight())/2, Math.max(getWidth(), getHeight())/2, wait);
        }
        else {
        	// Runs once per audio load. bitmapLoaded is cleared when the effect changes, so the
        	// sharp image comes back after each reload.
        	if(!bitmapLoaded) {
	    		if(getHeight()<=960&&getWidth()<=960){
	    			if(getHeight()<=800&&getWidth()<=800)
	    				gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf800);
	    			else
	    				gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960);
	    		}else
	    			gBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gryf960);
        		bitmapLoaded = true;
        	}
        	canvas.drawBitmap(gBitmap, srcRect, dstRect, null);
        	//ustawienie wielkosci czcionki i rysowanie tekstu
        	text.setTextSize(buttonHeight*0.3f);
        	//rysowanie przyciskow
        	for(int i=0; i<chordsNumber; i++) {
    			// With 12 slots and width 720, slot 5 is in column 1, row 1. Its left is 20+1*170
    			// = 190 and its top is 20+1*138+64 = 222, so rows start half a button below the
    			// 20-pixel margin.
    			buttonsRects[i].left = 20+(i%((chordsNumber==25)?5:4))*(buttonWidth+10);
    			buttonsRects[i].right = buttonsRects[i].left+buttonWidth;
    			buttonsRects[i].top = (int)(20+i/((chordsNumber==25)?5:4)*(buttonHeight+10)+buttonHeight*0.5);
    			buttonsRects[i].bottom = buttonsRects[i].top+buttonHeight;
    			if(selectedButton==i) {
    				canvas.drawBitmap(buttonSelected, buttonSrcRect, buttonsRects[i], null);
    			}
    			else {
    				canvas.drawBitmap(buttonNormal, buttonSrcRect, buttonsRects[i], null);
    			}
    			// The label is centred on the button, with its baseline 65% of the way down.
    			canvas.drawText(chordsNames[i], buttonsRects[i].left+buttonWidth/2, (float)(buttonsRects[i].top+buttonHeight*0.65), text);
        	}
        	if(arrowButton) {
				// The arrow button sits in the last slot's column, 0.3 button heights below the
				// last row.
				arrowDstRect.left=buttonsRects[chordsNumber-1].left;
				arrowDstRect.right=arrowDstRect.left+buttonWidth;
				arrowDstRect.top=(int)(buttonsRects[chordsNumber-1].bottom+buttonHeight*0.3);
				arrowDstRect.bottom=arrowDstRect.top+buttonHeight;
				if(arrowPressed)
					canvas.drawBitmap(buttonSelected, buttonSrcRect, arrowDstRect, null);
				else
					canvas.drawBitmap(buttonNormal, buttonSrcRect, arrowDstRect, null);
				canvas.drawBitmap(arrowBitmap, arrowSrcRect, arrowDstRect, null);
			}
			if(editButton) {
				// The edit button sits in the first column, in the same row as the arrow button.
				editDstRect.left=buttonsRects[0].left;
				editDstRect.right=editDstRect.left+buttonWidth;
				editDstRect.top=(int)(buttonsRects[chordsNumber-1].bottom+buttonHeight*0.3);
				editDstRect.bottom=editDstRect.top+buttonHeight;
				if(editPressed)
					canvas.drawBitmap(buttonSelected, buttonSrcRect, editDstRect, null);
				else
					canvas.drawBitmap(buttonNormal, buttonSrcRect, editDstRect, null);
				canvas.drawBitmap(editBitmap, editSrcRect, editDstRect, null);
			}
			if(editMode) {
				text.setTextSize(buttonHeight*0.3f);
				text.setColor(0xffffffff);
				// The edit hint is drawn white, 2.3 button heights below the last row. The colour
				// is then set back to black because the button labels share this paint.
				canvas.drawText(ctx.getString(R.string.edit_button1), getWidth()/2, buttonsRects[chordsNumber-1].bottom+buttonHeight*2.3f, text);
				text.setColor(0xff000000);
			}
        }
	}
	
	/**
	 * Metoda sprawdza zdarzenia jak kliknięcie czy ruch
	 */
	public boolean onTouchEvent(MotionEvent e) {
		// The action index picks out the pointer that went down or up, so a second finger is
		// handled at its own position.
		int index = e.getActionIndex();
		int action = e.getActionMasked();
		switch(action) {
	        case MotionEvent.ACTION_DOWN:
	        	isMulti=false;
	        	press(e.getX(index), e.getY(index));
	        	break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	isMulti=true;
	        	press(e.getX(index), e.getY(index));
	        	break;
	        // Lifting one of several fingers lets a string play again and clears the highlights.
	        // isMulti stays set, so moves are ignored until the last finger lifts.
	        case MotionEvent.ACTION_POINTER_UP:
	        	upped=true;
	        	arrowPressed=false;
				editPressed=false;
				break;
	        case MotionEvent.ACTION_UP:
	        	isMulti=false;
	        	upped=true;
	        	select(e.getX(), e.getY());
	        	break;
	        case MotionEvent.ACTION_MOVE:
		        if(!isMulti)
		        	move(e.getX(), e.getY());
		        break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		invalidate();
		return true;
	}
	/**
	 * rusza sie - reaguje na dotyk
	 * @param x - wspolrzedna x
	 * @param y - wspolrzedna y
	 */
	private void move(float x, float y) {
		// Only swipes over the strings area play. Touches outside the view, above the last button
		// row, on the arrow button, or in edit mode do nothing.
		if(y>dstRect.bottom || y<dstRect.top)
        	return;
		if(x<dstRect.left || x>dstRect.right)
        	return;
		if(y<buttonsRects[chordsNumber-1].bottom)
			return;
    	if(arrowButton&&arrowDstRect.contains((int)x,(int)y))
    		return;
		if(editMode)
			return;
		// For example, with width 725 the strings are 120 wide. x = 250 gives 249/120, which is 2.
		// x = 725 gives 6.03, which is clamped to 5. x = 0 gives -1/120, which truncates to 0.
		pressedString = (int)((x-1)/stringWidth);
	    if(pressedString>5)
		    pressedString=5;
		// A string plays only when the finger reaches a different string, or the same one again
		// after a lift.
		if(!(lastPlayedString==pressedString)||upped) {
    		// A string marked 'x' plays its column-0 sample unless the mute preference is on.
    		if(stringsFrets[pressedString]==-1) {
    			if(!mute &&isLoaded())
    				soundPool.play(ids[pressedString][0], 1, 1, 1, 0, 1f);
    		}
    		else {
    			if(isLoaded())
    				soundPool.play(ids[pressedString][stringsFrets[pressedString]], 1, 1, 1, 0, 1f);
    		}
    		lastPlayedString = pressedString;
    		upped=false;
    	}
	}
	/**
	 * nacisniecie na ekran, reaguje na naciskanie przycisku, zmiane akordu itp
	 * @param x - wspolrzedna x
	 * @param y - wspolrzedna y
	 */
	private void press(float x, float y) {
		// Before the first onDraw, dstRect is null. The comparison then throws, and the catch
		// drops the touch.
		try{
			if(y>dstRect.bottom || y<dstRect.top)
	        	return;
			if(x<dstRect.left || x>dstRect.right)
	        	return;
		}catch(Exception e){
			return;
		}
    	//obsluzenie przycisku zmiany chwytu
    	if(arrowButton&&arrowDstRect.contains((int)x,(int)y)&&!editMode) {
			arrowPressed=true;
			if(selectedButton<chordsNumber-1)
				pushButton(selectedButton+1);
			else
				pushButton(0);
			invalidate();
			return;
    	}
    	// The edit button works in both modes: it either leaves edit mode or opens the activity's
    	// options menu.
    	if(editButton&&editDstRect.contains((int)x,(int)y)) {
			editPressed=true;
			if(editMode)
				disableEditMode();
			else
				ca.openOptionsMenu();
			invalidate();
			return;
    	}
    	
    	// A tap below the last row plays one string, using the same rule as move. Unlike move,
    	// this also happens in edit mode, and the final check then leaves edit mode.
    	if(y>buttonsRects[chordsNumber-1].bottom) {
			pressedString = (int)((x-1)/stringWidth);
		    if(pressedString>5)
			    pressedString=5;
			if(!(lastPlayedString==pressedString)||upped) {
				if(stringsFrets[pressedString]==-1) {
	    			if(!mute && isLoaded())
	    				soundPool.play(ids[pressedString][0], 1, 1, 1, 0, 1f);
	    		}
				else
					if(isLoaded())
						soundPool.play(ids[pressedString][stringsFrets[pressedString]], 1, 1, 1, 0, 1f);
	    		lastPlayedString = pressedString;
	    		upped=false;
	    	}
    	}
		//sprawdzanie ktory przycisk zostal wcisniety
		for(int i=0; i<chordsNumber; i++) {
			if(buttonsRects[i].contains((int)x,(int)y)) {
				// Selecting a slot loads its frets into stringsFrets before any strum or edit
				// starts.
				pushButton(i);
				invalidate();
				// In edit mode the tap opens the root dialog and returns early, so edit mode stays
				// on.
				if(editMode) {
					editChord(i);
					return;
				}
				else {
					//jesli wlaczone ustawienie zagraj akord
					if(playSelected&&y<buttonsRects[chordsNumber-1].bottom)
					{	
						// Each string j that is not marked 'x' is scheduled j*25 ms later. For
						// example, strings 0, 2 and 3 sound at 0, 50 and 75 ms.
						for(int j=0; j<6; j++) {
							if(stringsFrets[j]!=-1) {
								final int k=j;
								new Handler().postDelayed(new Runnable(){
								    public void run(){
								    	// The runnable reads stringsFrets when it runs, so a slot
								    	// change during the delay plays the new frets. Fret values
								    	// outside 0 to 4 are skipped.
								    	if(k<=5&&k>=0)
								    		if(stringsFrets[k]<=4&&stringsFrets[k]>=0)
											if(isLoaded())
												soundPool.play(ids[k][stringsFrets[k]], 1, 1, 1, 0, 1f);
								    }
								}, j*25);
								upped = true;
							}
						}
					}
				}
			}
	    }
		// A tap in edit mode that hit no slot leaves edit mode.
		if(editMode)
			disableEditMode();
	}
	
	/**
	 * logika zmiany przycisku
	 * @param i - przycisk do zmiany
	 */
	private void pushButton(int i) {
		// Each of the first six characters is 'x', which becomes -1, or a single digit, which
		// becomes that fret column. For example, "x02210" gives -1, 0, 2, 2, 1, 0. Any other
		// character throws NumberFormatException.
		selectedButton = i;
		String chord = chords[selectedButton];
		for(int j=0; j<6; j++) {
			if(chord.charAt(j)=='x')
				stringsFrets[j]=-1;
			else
				stringsFrets[j]=Integer.parseInt(""+chord.charAt(j));
		}
	}
	/**
	 * zatrzymuje odgrywanie dzwieku
	 * @param x wspolrzedna x
	 * @param y wspolrzedna y
	 */
	private void select(float x, float y) {
		// Called when the last finger lifts: a string can play again and both highlights are
		// cleared. The coordinates are not read.
		upped = true;
		arrowPressed=false;
		editPressed=false;
		invalidate();
	}
	
	/**
	 * okno dialogowe z wyborem dzwieku podstawowego akordu
	 * @param i - numer edytowanego przycisku
	 */
	private void editChord(final int i) {
		// The picked root index becomes choice, and secondDialog then opens the type list for that
		// root. Dismissing the dialog without a pick leaves the slot unchanged.
		new AlertDialog.Builder(ctx)
			.setTitle(R.string.edit_chord_root_title)
			.setItems(R.array.chordRoot, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					choice = which;
					secondDialog(i);
				}
			}).show();
	}
	
	/**
	 * drugie okno dialogowe
	 */
	private void secondDialog(final int j) {
		// Roots 0 to 11 each pair a type-name array with a fret-string array, and the picked index
		// is used in both. The slot is saved as "choice.which", the format that getChord and
		// getChordName parse; for example, root 4 with type 3 saves "4.3".
		int title = R.string.edit_chord_title;
		switch(choice) {
		case 0:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.CchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Cstrings);
					chords[j]=chordsStrings[which];
					// The tapped button was selected before the dialogs opened, so its frets follow the
					// new chord at once.
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.CchordType);
					chordsNames[j]=chordsNamesArray[which];
					// commit writes the preference to storage before returning, so the new chord
					// survives a restart.
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 1:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.C2chordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.C2strings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.C2chordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 2:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.DchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Dstrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.DchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 3:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.D2chordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.D2strings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.D2chordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 4:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.EchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Estrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.EchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 5:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.FchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Fstrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.FchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 6:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.F2chordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.F2strings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.F2chordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 7:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.GchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Gstrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.GchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 8:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.G2chordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.G2strings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.G2chordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 9:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.AchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Astrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.AchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 10:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.A2chordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.A2strings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.A2chordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 11:
			new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setItems(R.array.BchordType, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					chordsStrings=getResources().getStringArray(R.array.Bstrings);
					chords[j]=chordsStrings[which];
					pushButton(j);
					chordsNamesArray=getResources().getStringArray(R.array.BchordType);
					chordsNames[j]=chordsNamesArray[which];
					ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, choice+"."+which).commit();
					invalidate();
				}
			}).show();
			break;
		case 12:
			// Root 12 sets all-open frets at once with no second dialog, and saves the literal
			// "Open" that getChord and getChordName check for first.
			chords[j]="000000";
			pushButton(j);
			chordsNames[j]="Open";
			ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord"+j, chordsNames[j]).commit();
			invalidate();
			break;
		}
	}
	/**
	 * zmienia wartosc edit_mode na przeciwna
	 */
	public void turnEditMode() {
		// This public toggle can turn edit mode on; press and disableEditMode turn it off.
		editMode=!editMode;
		invalidate();
	}
	/**
	 * wlacza edit_mode
	 */
	private void enableEditMode() {
		editMode=true;
		invalidate();
	}
	
	/**
	 * wylacza edit_mode
	 */
	private void disableEditMode() {
		editMode=false;
		invalidate();
	}
	
	/**
	 * 
	 * @param chord - nazwa akordu w formacie 
	 * @return nazwa akordu (np. E, Am, Ebsus4, Csus2, D/footA, Cadd9 itd.)
	 */
	private String getChordName(String chord){
		// Parses "root.type", where either part may have one or two digits. "2.1" gives root 2 and
		// type 1. "11.0" gives root 11 and type 0, because the dot moves to the third character.
		// "10.12" gives root 10 and type 12.
		if(chord.equals("Open"))return "Open";
		String indexS1="";
		String indexS2="";
		//akord podstawowy
		indexS1+=chord.charAt(0);
		if(chord.charAt(1)!='.')
			indexS1+=chord.charAt(1);
		//rodzaj akordu
		if(chord.charAt(1)=='.'){
			indexS2+=chord.charAt(2);
			if(chord.length()>3)
				if(chord.charAt(3)>='0'&&chord.charAt(3)<='9')
					indexS2+=chord.charAt(3);
		}else{
			indexS2+=chord.charAt(3);
			if(chord.length()>4)
				if(chord.charAt(4)>='0'&&chord.charAt(4)<='9')
					indexS2+=chord.charAt(4);
		}
		int index1=Integer.parseInt(indexS1);
		int index2=Integer.parseInt(indexS2);
		// Roots 0 to 11 pick the label array, and the type index then selects one entry from it.
		switch(index1){
		case 0:
			chordsNamesArray=getResources().getStringArray(R.array.CchordType);
			break;
		case 1:
			chordsNamesArray=getResources().getStringArray(R.array.C2chordType);
			break;
		case 2:
			chordsNamesArray=getResources().getStringArray(R.array.DchordType);
			break;
		case 3:
			chordsNamesArray=getResources().getStringArray(R.array.D2chordType);
			break;
		case 4:
			chordsNamesArray=getResources().getStringArray(R.array.EchordType);
			break;
		case 5:
			chordsNamesArray=getResources().getStringArray(R.array.FchordType);
			break;
		case 6:
			chordsNamesArray=getResources().getStringArray(R.array.F2chordType);
			break;
		case 7:
			chordsNamesArray=getResources().getStringArray(R.array.GchordType);
			break;
		case 8:
			chordsNamesArray=getResources().getStringArray(R.array.G2chordType);
			break;
		case 9:
			chordsNamesArray=getResources().getStringArray(R.array.AchordType);
			break;
		case 10:
			chordsNamesArray=getResources().getStringArray(R.array.A2chordType);
			break;
		case 11:
			chordsNamesArray=getResources().getStringArray(R.array.BchordType);
			break;
		}
		return chordsNamesArray[index2];
	}
	
	/**
	 * 
	 * @param chord - nazwa akordu w formacie 
	 * @return akord w formie progow strun (np. 022000, 0x2010 itd.)
	 */
	private String getChord(String chord){
		// Uses the same parsing as getChordName but returns the six-character fret string from the
		// matching strings array. "Open" returns before any parsing.
		if(chord.equals("Open"))return "000000";
		String indexS1="";
		String indexS2="";
		//akord podstawowy
		indexS1+=chord.charAt(0);
		if(chord.charAt(1)!='.')
			indexS1+=chord.charAt(1);
		//rodzaj akordu
		if(chord.charAt(1)=='.'){
			indexS2+=chord.charAt(2);
			if(chord.length()>3)
				if(chord.charAt(3)>='0'&&chord.charAt(3)<='9')
					indexS2+=chord.charAt(3);
		}else{
			indexS2+=chord.charAt(3);
			if(chord.length()>4)
				if(chord.charAt(4)>='0'&&chord.charAt(4)<='9')
					indexS2+=chord.charAt(4);
		}
		int index1=Integer.parseInt(indexS1);
		int index2=Integer.parseInt(indexS2);
		// The root picks a strings array in the same order as the label arrays, so one stored
		// value always yields a label and frets from the same position.
		switch(index1){
		case 0:
			chordsStrings=getResources().getStringArray(R.array.Cstrings);
			break;
		case 1:
			chordsStrings=getResources().getStringArray(R.array.C2strings);
			break;
		case 2:
			chordsStrings=getResources().getStringArray(R.array.Dstrings);
			break;
		case 3:
			chordsStrings=getResources().getStringArray(R.array.D2strings);
			break;
		case 4:
			chordsStrings=getResources().getStringArray(R.array.Estrings);
			break;
		case 5:
			chordsStrings=getResources().getStringArray(R.array.Fstrings);
			break;
		case 6:
			chordsStrings=getResources().getStringArray(R.array.F2strings);
			break;
		case 7:
			chordsStrings=getResources().getStringArray(R.array.Gstrings);
			break;
		case 8:
			chordsStrings=getResources().getStringArray(R.array.G2strings);
			break;
		case 9:
			chordsStrings=getResources().getStringArray(R.array.Astrings);
			break;
		case 10:
			chordsStrings=getResources().getStringArray(R.array.A2strings);
			break;
		case 11:
			chordsStrings=getResources().getStringArray(R.array.Bstrings);
			break;
		}
		return chordsStrings[index2];
	}
	
	/**
	 * @return prawda, jesli wszystkie dzwieki zostaly zaladowane
	 */
	private boolean isLoaded() {
		// 30 is six strings times the five samples each that load queues. The count goes back to 0
		// when the effect changes.
		return loaded==30;
	}
	/**
	 * zwalnia zasoby
	 */
	public void release() {
		// The loader finishes queuing before the activity releases the pool.
		try {
			// Joining waits for the loader thread before the background bitmap is recycled.
			loader.join();
		} catch (InterruptedException e) {
		}
		// gBitmap is still null if no draw has happened yet; after recycling, it must not be drawn
		// again.
		if(gBitmap!=null)
			gBitmap.recycle();
	}
}
