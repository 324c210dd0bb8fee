/*
 * A surface view that loads a background, nine button sprites and seventeen frame animations with
 * their sound effects into one SurfaceRenderer, starts that renderer and opens with the prologue
 * animation. Touches are matched against the photo button, body regions reported by PointingStick,
 * five action buttons and three buttons that open other activities or a dialog. Each action first
 * calls stopAnimation, then starts one animation and records its State constant in mStatus. The
 * photo button turns mStatus and the static frame index FileAnimation.mCurrent into a frame file
 * name through mHash and passes it to PopActivity. A GameBackGroundThread made in surfaceCreated
 * is flagged to stop on touches and interrupted in surfaceDestroyed.
 */
package talking.toy.teddy.bear.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Random;

import talking.toy.teddy.bear.CandroidSurfaceView;
import talking.toy.teddy.bear.background.Background;
import talking.toy.teddy.bear.background.FixedBackground;
import talking.toy.teddy.bear.background.MultibleBackground;
import talking.toy.teddy.bear.game.GameActivity;
import talking.toy.teddy.bear.renderable.FileAnimation;
import talking.toy.teddy.bear.renderable.Sprite;
import talking.toy.teddy.bear.renderer.SurfaceRenderer;
import talking.toy.teddy.bear.sound.SFXManager;
import talking.toy.teddy.bear.texture.Texture;
import talking.toy.teddy.bear.texture.TextureAtlas;
import talking.toy.teddy.bear.texture.TextureManager;

public class MySurfaceView extends CandroidSurfaceView {
	/**
	 * Every animation field is built in loadAnimation and added to spriteRenderer by the
	 * constructor; only idle1, listen and speak are public.
	 */
	public FileAnimation petAni_idle1;
	FileAnimation petAni_idle2;
	FileAnimation petAni_idle3;
	FileAnimation petAni_action1;
	FileAnimation petAni_action2;
	FileAnimation petAni_action3;
	FileAnimation petAni_action4;
	FileAnimation petAni_action5;
	FileAnimation petAni_prologue;
	FileAnimation petAni_left;
	FileAnimation petAni_right;
	FileAnimation petAni_head;
	FileAnimation petAni_laugh;
	FileAnimation petAni_trunl;
	FileAnimation petAni_trunr;
	public FileAnimation petAni_listen;
	public FileAnimation petAni_speak;

	/**
	 * Created in loadSound, which must run before loadAnimation because each animation copies this
	 * reference into its own sfx field.
	 */
	private SFXManager sfx;

	private RateDialog rDialog;

	private Texture blueBackground;
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;
	private Texture btnActiontip;
	private Texture btnGame;
	private Texture btnPhoto;
	private Texture btnMore;

	/**
	 * Set in addButton and hit-tested in onTouchDown, so all nine must exist before the first
	 * touch arrives.
	 */
	private Sprite btnAction1_spt;
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnGame_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnMore_spt;
	FixedBackground bluescreen;
	/**
	 * Maps a touch point to a body region constant (E_HEAD, E_BELLY, E_FOOT, E_FOOT2) for
	 * onTouchDown.
	 */
	private PointingStick ps;
	/**
	 * Filled by initMap and read only by the photo button, which formats the pattern stored under
	 * the current mStatus.
	 */
	public HashMap<Integer,String> mHash = new HashMap<Integer, String>();
	/**
	 * Keeps its previous value when mStatus matches no key the photo loop scans, and is null
	 * before the first match.
	 */
	private String fileName;
	MultibleBackground allinone;
	private SurfaceRenderer spriteRenderer;
	/**
	 * Starts true from this initializer; the constructor flips it to false after starting the
	 * prologue, and onTouchDown picks its branch from it.
	 */
	public boolean isFirstComing=true;
	MainActivity mcontext;
	/**
	 * Holds the State constant of the animation most recently started, used as the key into mHash.
	 */
	public int mStatus;
	public DisplayMetrics dismetric;
	/**
	 * Null until surfaceCreated runs, and replaced by a new thread each time the surface is
	 * created.
	 */
	public GameBackGroundThread gThread;

	public MySurfaceView(Context context,DisplayMetrics dm) {
		super(context,dm);
		 // The context must be a MainActivity, otherwise this cast throws ClassCastException
		 // before anything else is built.
		 mcontext = (MainActivity)context;
		 dismetric = dm;
		spriteRenderer = new SurfaceRenderer();

		// Holds only the background and the nine button textures; the animation frame textures are
		// created later in loadAnimation and are not in this atlas.
		TextureAtlas atlas = new TextureAtlas();
		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(blueBackground);

		// all button textures go into the same atlas as the background
		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);
		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);
		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);
		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);
		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);
		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);
		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(btnGame);
		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);
		btnMore = new Texture("drawable/more.png");
		atlas.addTexture(btnMore);
		// Loads the atlas once all ten textures have been added to it.
		TextureManager.load(context, atlas);
		// Order matters: loadAnimation assigns sfx to each animation, so sfx must already exist or
		// those fields would be null.
		loadSound();
		loadAnimation();

		//change background
		bluescreen = new FixedBackground(blueBackground,dismetric);
		ps = new PointingStick(dismetric);

		// The fixed background is the only layer handed to the MultibleBackground.
		Background[] myBGs = new Background[] { bluescreen };
		allinone = new MultibleBackground(myBGs);
		
		rDialog = new RateDialog(mcontext);
		
		// Must come after loadAnimation, since the fields are null until then; addButton adds the
		// nine button sprites after all seventeen animations.
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);

		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_trunr);
		spriteRenderer.addRenderable(petAni_trunl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		

		addButton();
		initMap();
		// set the background and start the renderer.
		spriteRenderer.setBackground(allinone);
		setRendererAndStart(spriteRenderer);

		// At this point the field still holds its initializer value true, so the branch always
		// runs here: the prologue starts and mStatus names it, making an early photo press use the
		// prologue frame pattern.
		if (isFirstComing == true) {
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = State.PROLOGUE;
		}

	}
	/**
	 * Maps each mStatus value to the printf pattern of that animation's frame files, or to the
	 * single file of idle3, which has no frame number. The keys
	 * cover 0 to 15, the same range the photo-button loop in onTouchDown scans. Any new animation
	 * needs a key here and the matching mStatus assignment where it starts.
	 */
	private void initMap(){
		mHash.put(State.SPEAK, "animation/speak/speak_%03d.png");
		mHash.put(State.PROLOGUE, "animation/prologue/prologue_%03d.png");
		mHash.put(State.TURN_RIGHT, "animation/turnl/turnleft_%03d.png");
		mHash.put(State.TURN_LEFT, "animation/turnr/turnright_%03d.png");
		mHash.put(State.TOUCH_HEAD, "animation/head/touchhead_%03d.png");
		mHash.put(State.TOUCH_BELLY, "animation/belly/touchbelly_%03d.png");
		mHash.put(State.TOUCH_FEET1, "animation/feet/touchfeet1_%03d.png");
		mHash.put(State.TOUCH_FEET2, "animation/feet2/touchfeet2_%03d.png");
		mHash.put(State.ACTION1, "animation/action1/action1_%03d.png");
		mHash.put(State.ACTION2, "animation/action2/action2_%03d.png");
		mHash.put(State.ACTION3, "animation/action3/action3_%03d.png");
		mHash.put(State.ACTION4, "animation/action4/action4_%03d.png");
		mHash.put(State.ACTION5, "animation/action5/action5_%03d.png");
		mHash.put(State.IDLE1, "animation/idle1/idle1_%03d.png");
		mHash.put(State.IDLE2, "animation/idle2/idle2_%03d.png");
		mHash.put(State.IDLE3, "animation/idle3/idle3.png");
	}
	
	/**
	 * Registers each sound under a name; the same names are the values in the animations'
	 * soundlist maps and the arguments stopAnimation passes to sfx.stop.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);
		// each sound gets a name that the animations reference later
		sfx.addSound("PROLOGUE", "sounds/prologue.ogg");
		sfx.addSound("ACTION1", "sounds/action1.ogg");
		sfx.addSound("ACTION1_56", "sounds/action1_56.ogg");
		sfx.addSound("ACTION2", "sounds/action2.ogg");
		sfx.addSound("ACTION2_53", "sounds/action2_53.ogg");
		sfx.addSound("ACTION2_106", "sounds/action2_106.ogg");
		sfx.addSound("ACTION3", "sounds/action3.ogg");
		sfx.addSound("ACTION4", "sounds/action4.ogg");
		sfx.addSound("ACTION4_60", "sounds/action4_60.ogg");
		sfx.addSound("ACTION5", "sounds/action5.ogg");
		sfx.addSound("ACTION5_52", "sounds/action5_52.ogg");
		sfx.addSound("LEFT", "sounds/leftfoot.ogg");
		sfx.addSound("RIGHT", "sounds/rightfoot.ogg");
		sfx.addSound("HEAD", "sounds/head.ogg");
		sfx.addSound("LAUGH", "sounds/laugh.ogg");
		sfx.addSound("TURNL", "sounds/turnl.ogg");
		sfx.addSound("TURNR", "sounds/turnr.ogg");
	}

	/**
	 * Java runs these initializers in order before the constructor body, so each count is set
	 * before its array is sized and before loadAnimation fills the arrays. Example: IMG_ACTION1 =
	 * 110 gives frames action1_000.png to action1_109.png.
	 */
	int IMG_ACTION1 = 110;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	int IMG_ACTION2 = 150;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	int IMG_ACTION3 = 70;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	int IMG_ACTION4 = 104;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	int IMG_ACTION5 = 98;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	/**
	 * Shares IMG_ACTION5, so both action5 arrays have 98 entries.
	 */
	Texture[] petTexture_action5_shadow = new Texture[IMG_ACTION5];
	int IMG_IDLE1 = 42;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	int IMG_IDLE2 = 35;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	/**
	 * idle3 and listen each have one frame, loaded from a fixed file name with no frame number.
	 */
	int IMG_IDLE3 = 1;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	int IMG_PROLOGUE = 61;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	int IMG_LEFT = 24;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	int IMG_RIGHT = 27;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	int IMG_LAUGH = 29;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	int IMG_HEAD = 24;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	int IMG_TRUNL = 11;
	Texture[] petTexture_trunl = new Texture[IMG_TRUNL];
	int IMG_TRUNR = 19;
	Texture[] petTexture_trunr = new Texture[IMG_TRUNR];
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	int IMG_SPEAK = 19;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];

	/**
	 * 导入动画，并进行帧动画播放。
	 */
	private void loadAnimation() {
		// The %03d pattern zero-pads the index to three digits, so i = 5 gives
		// animation/action1/action1_005.png.
		for (int i = 0; i < IMG_ACTION1; i++) {
			petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.png", i));
		}
		// Every animation is sized to the full screen width and height, gets the same 80 and this
		// view, and is stopped right after construction so nothing plays until start() is called.
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		// Keys are numbers written as strings and values are sound names registered in loadSound.
		petAni_action1.soundlist.put("1", "ACTION1");
		petAni_action1.soundlist.put("56", "ACTION1_56");

		for (int i = 0; i < IMG_ACTION2; i++) {
			petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.png", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("2", "ACTION2");
		petAni_action2.soundlist.put("53", "ACTION2_53");
		petAni_action2.soundlist.put("102", "ACTION2_106");

		for (int i = 0; i < IMG_ACTION3; i++) {
			petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.png", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		for (int i = 0; i < IMG_ACTION4; i++) {
			petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.png", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("5", "ACTION4");
		petAni_action4.soundlist.put("60", "ACTION4_60");

		// The first array passed to the two-array constructor holds the Action5_sha frames and the
		// second holds the action5 frames; action5 is the only animation built this way.
		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5[i] = new Texture(String.format("animation/action5/Action5_sha_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5_shadow[i] = new Texture(String.format("animation/action5/action5_%03d.png", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5, petTexture_action5_shadow, dismetric.widthPixels,
				dismetric.heightPixels, 80, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("1", "ACTION5");
		petAni_action5.soundlist.put("52", "ACTION5_52");

		// The idle animations get neither sfx nor soundlist entries, so they play without sound.
		for (int i = 0; i < IMG_IDLE1; i++) {
			petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.png", i));
		}
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_idle1.stop();
		
		for (int i = 0; i < IMG_IDLE2; i++) {
			petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.png", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_idle2.stop();
		
		petTexture_idle3[0] = new Texture("animation/idle3/idle3.png");
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_idle3.stop();
		

		for (int i = 0; i < IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.png", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");

		// Left foot uses the touchfeet1 frames and right foot the touchfeet2 frames, the same
		// patterns mHash stores under TOUCH_FEET1 and TOUCH_FEET2.
		for (int i = 0; i < IMG_LEFT; i++) {
			petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.png", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("1", "LEFT");

		for (int i = 0; i < IMG_RIGHT; i++) {
			petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.png", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("2", "RIGHT");

		for (int i = 0; i < IMG_HEAD; i++) {
			petTexture_head[i] = new Texture(String.format("animation/head/touchhead_%03d.png", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("2", "HEAD");

		for (int i = 0; i < IMG_LAUGH; i++) {
			petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.png", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("1", "LAUGH");

		// trunl is built from the turnright frames and trunr from the turnleft frames; mHash maps
		// TURN_LEFT to turnright and TURN_RIGHT to turnleft, so a photo lookup uses the same
		// files.
		for (int i = 0; i < IMG_TRUNL; i++) {
			petTexture_trunl[i] = new Texture(String.format("animation/turnr/turnright_%03d.png", i));
		}
		petAni_trunl = new FileAnimation(mcontext, petTexture_trunl, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_trunl.stop();
		petAni_trunl.sfx = sfx;
		petAni_trunl.soundlist.put("0", "TURNL");

		for (int i = 0; i < IMG_TRUNR; i++) {
			petTexture_trunr[i] = new Texture(String.format("animation/turnl/turnleft_%03d.png", i));
		}
		petAni_trunr = new FileAnimation(mcontext, petTexture_trunr, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_trunr.stop();
		petAni_trunr.sfx = sfx;
		petAni_trunr.soundlist.put("0", "TURNR");
		
		petTexture_listen[0] = new Texture("animation/listen/listen.png");
		petAni_listen = new FileAnimation(mcontext, petTexture_listen, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		// listen and speak are the only animations set to repeat.
		petAni_listen.setRepeat();
		
		for (int i = 0; i < IMG_SPEAK; i++) {
			petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.png", i));
		}
		petAni_speak = new FileAnimation(mcontext, petTexture_speak, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
	}

	/**
	 * Stops each of the seventeen animations and every sound name registered in loadSound; a new
	 * animation or sound must be stopped here too, or it keeps running under the next one started.
	 */
	public void stopAnimation() {
		Log.e("aaa", "stopAnimation ++++++++++++++++++++++++++++++++++ ");
		petAni_action1.stop();
		sfx.stop("ACTION1");
		sfx.stop("ACTION1_56");

		petAni_action2.stop();
		sfx.stop("ACTION2");
		sfx.stop("ACTION2_53");
		sfx.stop("ACTION2_106");

		petAni_action3.stop();
		sfx.stop("ACTION3");

		petAni_action4.stop();
		sfx.stop("ACTION4");
		sfx.stop("ACTION4_60");

		petAni_action5.stop();
		sfx.stop("ACTION5");
		sfx.stop("ACTION5_52");

		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();

		petAni_prologue.stop();
		sfx.stop("PROLOGUE");

		petAni_left.stop();
		sfx.stop("LEFT");

		petAni_right.stop();
		sfx.stop("RIGHT");

		petAni_head.stop();
		sfx.stop("HEAD");

		petAni_laugh.stop();
		sfx.stop("LAUGH");

		petAni_trunl.stop();
		sfx.stop("TURNL");

		petAni_trunr.stop();
		sfx.stop("TURNR");
		
		petAni_listen.stop();
		petAni_speak.stop();
		
	}

	private void addButton() {

		// Chooses one of three layouts by bitmpScaleY: below 1, exactly 1, or above 1. Every
		// branch creates all nine sprites, which onTouchDown relies on.
		if (GameUtil.bitmpScaleY - 1 < 0) {

			// Example: heightPixels 800 and bitmpScaleY 0.5 give y = (int)(800 - 150) = 650, and
			// bitmpScaleX 0.5 gives x = (int)2.5 = 2. Actions 1 to 3 sit in a left column 85
			// scaled units apart.
			btnAction1_spt = new Sprite(btnAction1, (int) (5 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 300
					* GameUtil.bitmpScaleY));
			// Both axes use bitmpScaleX times scale_float, so each button keeps its aspect ratio
			// whatever bitmpScaleY is.
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int) (5 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 215
					* GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3, (int) (5 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 130
					* GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			// Actions 4, 5 and the tip button form a right column placed 90 scaled units in from
			// the right edge.
			btnAction4_spt = new Sprite(btnAction4, (int) (dismetric.widthPixels - (90 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, (int) (dismetric.widthPixels - (90 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 215 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int) (dismetric.widthPixels - (90 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 130 * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			// The more, game and photo buttons sit near the top edge: more and game on the right,
			// photo on the left.
			btnMore_spt = new Sprite(btnMore, (int) (dismetric.widthPixels - (90 * GameUtil.bitmpScaleX)),
					(int) (90 * GameUtil.bitmpScaleY));
			btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int) (dismetric.widthPixels - (90 * GameUtil.bitmpScaleX)), (int) (5 * GameUtil.bitmpScaleY));
			btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

			btnPhoto_spt = new Sprite(btnPhoto, (int) (5 * GameUtil.bitmpScaleX), (int) (5 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);

		}

		else if (GameUtil.bitmpScaleY - 1 <= 0) {
			btnAction1_spt = new Sprite(btnAction1, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 240
					* GameUtil.bitmpScaleY));
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 170
					* GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 100
					* GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			btnAction4_spt = new Sprite(btnAction4, (int) (dismetric.widthPixels - (70 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, (int) (dismetric.widthPixels - (70 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int) (dismetric.widthPixels - (70 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore, (int) (dismetric.widthPixels - (70 * GameUtil.bitmpScaleX)),
					(int) (80 * GameUtil.bitmpScaleY));
			btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int) (dismetric.widthPixels - (70 * GameUtil.bitmpScaleX)), (int) (10 * GameUtil.bitmpScaleY));
			btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

			// The photo button has the same position in this branch and the next one.
			btnPhoto_spt = new Sprite(btnPhoto, (int) (10 * GameUtil.bitmpScaleX), (int) (15 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);

		} else {
			btnAction1_spt = new Sprite(btnAction1, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 240
					* GameUtil.bitmpScaleY));
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);

			btnAction2_spt = new Sprite(btnAction2, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 170
					* GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3, (int) (10 * GameUtil.bitmpScaleX), (int) (dismetric.heightPixels - 100
					* GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);

			btnAction4_spt = new Sprite(btnAction4, (int) (dismetric.widthPixels - (55 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, (int) (dismetric.widthPixels - (55 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, (int) (dismetric.widthPixels - (55 * GameUtil.bitmpScaleX)),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore, (int) (dismetric.widthPixels - (55 * GameUtil.bitmpScaleX)),
					(int) (65 * GameUtil.bitmpScaleY));
			btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int) (dismetric.widthPixels - (55 * GameUtil.bitmpScaleX)), (int) (15 * GameUtil.bitmpScaleY));
			btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

			btnPhoto_spt = new Sprite(btnPhoto, (int) (10 * GameUtil.bitmpScaleX), (int) (15 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		}

	}

	@Override
	public void onTouchDown(int touchX, int touchY, int pressure) {

		// While isFirstComing is false only the photo button is tested; body regions and the other
		// buttons react only when the public field holds true.
		if (isFirstComing == false) {
			if (btnPhoto_spt.pointOnSprite(touchX, touchY)) {
				mcontext.stopRecord();
				gThread.setStopFlag();
				// Equivalent to looking up mHash with mStatus directly when mStatus lies between 0
				// and 15; any other value leaves fileName unchanged.
				for(int i=0;i<16;i++){
					if(i==mStatus){
						// Example: with mStatus at State.ACTION1 and FileAnimation.mCurrent at 7
						// this yields animation/action1/action1_007.png. For IDLE3 the pattern has
						// no specifier, so String.format ignores the extra argument.
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				// PopActivity receives the frame file name under the extra key bmpValue.
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
				
			}
		} else {
			if (btnPhoto_spt.pointOnSprite(touchX, touchY)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i=0;i<16;i++){
					if(i==mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_HEAD) {
				// Every action follows the same order: stop all animations and sounds, start one,
				// record its State in mStatus, flag the background thread, then stop recording.
				stopAnimation();
				petAni_head.start();
				mStatus = State.TOUCH_HEAD;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_BELLY) {
				stopAnimation();
				petAni_laugh.start();
				mStatus = State.TOUCH_BELLY;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT) {
				stopAnimation();
				petAni_left.start();
				mStatus = State.TOUCH_FEET1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT2) {
				stopAnimation();
				petAni_right.start();
				mStatus = State.TOUCH_FEET2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction1_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action1.start();
				mStatus = State.ACTION1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction2_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action2.start();
				mStatus = State.ACTION2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction3_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action3.start();
				mStatus = State.ACTION3;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction4_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action4.start();
				mStatus = State.ACTION4;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction5_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action5.start();
				mStatus = State.ACTION5;
				gThread.setStopFlag();
				mcontext.stopRecord();
            } else if (btnGame_spt.pointOnSprite(touchX, touchY)) {
               	isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
                Intent gIntent = new Intent(mcontext,GameActivity.class);
                mcontext.startActivity(gIntent);
				mStatus = State.PROLOGUE;
			} else if (btnActionTip_spt.pointOnSprite(touchX, touchY)) {
				mcontext.stopRecord();
				rDialog.show();
			} else if (btnMore_spt.pointOnSprite(touchX, touchY)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent mIntent = new Intent(mcontext,DialogActivity.class);
                mcontext.startActivity(mIntent);
			}
		}

		// Runs for every touch, whether or not a branch above matched.
		super.onTouchDown(touchX, touchY, pressure);
	}
	private Random generator = new Random();


	/**
	 * True when the random int is divisible by chance, so about once in chance calls; Java's %
	 * keeps the sign of a negative value but a zero remainder is still zero. chance must not be 0,
	 * or % throws ArithmeticException, and run(1) is always true.
	 */
	public boolean run(int chance) {

		return generator.nextInt() % chance == 0;
	}

	/**
	 * Randomly starts one of the idle animations.
	 */
	public void runIdleAction() {
		// idle3 runs about 1/4 of the time, idle2 about 3/4 × 1/3 = 1/4, and idle1 the remaining
		// half, because run(1) always succeeds and the chain therefore always starts one idle
		// animation.
		if(run(4)){
			petAni_idle3.start();
			mStatus = State.IDLE3;
		}else if(run(3)){
			petAni_idle2.start();
			mStatus = State.IDLE2;
		}else if(run(1)){
			petAni_idle1.start();
			mStatus = State.IDLE1;
		}
	}

	public void setReRender() {

		// Forwards the request to the renderer that draws all of this view's sprites and
		// animations.
		spriteRenderer.setReRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Animations and sounds stop before the background thread is flagged and interrupted and
		// recording is stopped.
		stopAnimation();
		onDestroy();
		gThread.setStopFlag();
		gThread.interrupt();
		mcontext.stopRecord();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new GameBackGroundThread is created each time the surface is created and is given the
		// stop flag before start, so it starts no idle over the animation playing. The touch
		// handlers and surfaceDestroyed call setStopFlag on this same instance.
		super.surfaceCreated(holder);
		gThread = new GameBackGroundThread(this);
		gThread.setStopFlag();
		gThread.start();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Forwards to the base class only; size changes do not move the buttons, which addButton
		// placed from the DisplayMetrics given to the constructor.
		super.surfaceChanged(holder, format, w, h);
	}

}
