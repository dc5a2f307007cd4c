/*
 * Animates a turtle from 69x20 frames of a bundled image across the full area width. Each update
 * counts down a timer, and when it runs out one of states 1..6 is picked at random. State 1 sinks,
 * states 5 and 6 swim toward random targets, and the frame advances on every fourth tick. setState
 * holds the frame sequences and timers, and once state 0 is entered no other state is taken.
 */
package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TurtleSprite extends Sprite {
	static Random random = new Random();

	int startX;
	int startY;
	boolean active = true;
	static int frameWidth  = 69;
	static int frameHeight = 20;

	int minX;
	int maxX;
	int minY;
	int maxY;
	int targetX = 0;
	int targetY = 0;
	int speed = 1;
	int state = 5;
	int timer = 0;
	int pose = 0;
	int stuckCount = 0;
	int facing = 5;
	int spareFlag = 0;

	static int[] idleFrames   = {0,0};
	static int[] swimFrames   = {1,2,1,2,3,1,2,3};
	static int[] fleeFrames   = {1,2,1,2,3,1,2,3};
	static int[] restFrames   = {1,2,1,2,3,1,2,3};
	static int[] eatFrames    = {1,2,1,2,3,1,2,3};
	static int[] hideFrames   = {0,0,0};

	static int[] leftFrames   = {1,2,3,4,1,2,3,4,1,2,3,4,1,2,4,1,2,3,1,4};
 	static int[] rightFrames  = {1,2,3,4,1,2,3,4,1,2,3,4,1,2,4,1,2,3,1,4};
	
	public TurtleSprite(int startX, int startY, int areaWidth, int areaHeight) throws Exception {
		super(Image.createImage("/Tortue.png"),frameWidth,frameHeight);

		minY   = frameHeight/2;
		maxY   = areaHeight - (frameHeight/2);
		minX   = frameWidth / 2;
		maxX   = areaWidth - (frameWidth/2);
		// The start parameters do not set the position: the sprite starts at (maxX, 20), half a
		// frame from the right edge.
		this.startX = maxX;
		this.startY = 20;
		targetX = ((random.nextInt() >>> 1) % maxX) + 1;

		if(targetX < minX){
			targetX = minX;
		} else if(targetX > maxX){
			targetX = maxX;
		}

		targetY = ((random.nextInt() >>> 1) % maxY) + 1;

		if(targetY < minY){
			targetY = minY;
		} else if(targetY > maxY){
			targetY = maxY;
		}

		defineReferencePixel(frameWidth/2, frameHeight/2);
        setRefPixelPosition(this.startX,this.startY);
		setFrameSequence(swimFrames);
	}

    // logic
	void update(int ticks, int dash) {
		if (timer <= 0) {
			// speed is the horizontal step of 0..2. The state roll is uniform over 1..6, so state
			// 7 is never chosen here.
			speed = (random.nextInt() >>> 1) % 3;
			int nextState = ((random.nextInt() >>> 1) % 6) + 1;
			setState(nextState);
		} else {
			timer -= 1;
		}

		if (state == 1) { descend(); }
		if (state > 4) { wander(); 
  		// Same correction as the shrimp's: after six mismatching ticks, the state is set to the
  		// current heading, 5 mirrored for left or 6 for right.
  		if (pose != facing) { pose = 0; stuckCount += 1; }
  		if (stuckCount > 5) { pose = facing; stuckCount = 0; setState(facing); }
		}

		if (ticks % 4 == 0) { nextFrame(); }
	}

	/**
	 * Sinks one pixel per tick until the centre reaches maxY.
	 */
	void descend() {
		if (getRefPixelY() < maxY){move(0,1);}
	}

	void wander() {

		if(getRefPixelX() < targetX){
			move(speed,0);
			facing = 6;
		} else {
			move(-speed,0);
			facing = 5;
		}

		if (getRefPixelY() < targetY) {
			if((getRefPixelY() + 1) <= maxY){ move(0,1); }
		} else if ((getRefPixelY() - 1) >= minY){ move(0,-1); }

		// Unlike the shrimp, new targets span the whole area on both axes, and reaching either one
		// sets the timer to 30, so the current state lasts 30 more ticks.
		if(isNear(getRefPixelX(), targetX, 5)){
			targetX = ((random.nextInt() >>> 1) % maxX) + 1;
			if(targetX < minX){
				targetX = minX;
			} else if(targetX > maxX){
				targetX = maxX;
			}

			targetY = ((random.nextInt() >>> 1) % maxY) + 1;

			if(targetY < minY){
				targetY = minY;
			} else if(targetY > maxY){
				targetY = maxY;
			}
			setFrameSequence(restFrames);
			timer = 30;
		}

		if(isNear(getRefPixelY(), targetY, 5)){
			targetY = ((random.nextInt() >>> 1) % maxY) + 1;

			if(targetY < minY){
				targetY = minY;
			} else if(targetY > maxY){
				targetY = maxY;
			}
		timer = 30;
		}
	}

	boolean isNear(int coordinate1, int coordinate2, int distance){
		if(coordinate1 >= coordinate2 - distance && coordinate1 <= coordinate2 + distance){ return true; }
		return false;
	}

  public void setState(int newState) {

    if(state == 0){
    	newState = 0;
    }

    if (state == newState) { return; }

    switch(newState) {
      case 0:
        state = 0;
        setFrameSequence(idleFrames);
        break;

      case 1:
        state = 1;
        timer = 400;
        setFrameSequence(hideFrames);
		// Has no effect while in state 1, where descend moves down toward maxY; it matters only
		// once the turtle wanders again.
		targetY = 10;
        break;

      case 2:
        state = 2;
        timer = 220;
        setFrameSequence(swimFrames);
        break;

      case 3:
        state = 3;
        timer = 180;
        setFrameSequence(restFrames);
        break;

      case 4:
        state = 4;
        timer = 150;
        setFrameSequence(eatFrames);
        break;

      case 5:
        state = 5;
        timer = 170;
        setFrameSequence(leftFrames);
        setTransform(Sprite.TRANS_MIRROR);
        break;

      case 6:
        state = 6;
        timer = 180;
        setFrameSequence(rightFrames);
        setTransform(Sprite.TRANS_NONE);
        break;

      case 7:
        state = 7;
        timer = 140;
        setFrameSequence(fleeFrames);
        break;
	  // A value outside 0..7 leaves the state as it is and only sets the timer to 100.
	  default:
	  	timer = 100;
		break;
    }
  }

  /**
   * State 0 is never left, so the turtle stays idle from here on.
   */
  public void resetToIdle() {
	  setState(0);
  }



} //End Class
