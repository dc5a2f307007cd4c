/*
 * Animates one shrimp from 32x25 frames of a bundled image, kept horizontally in the right half of
 * the area. Each update counts down a timer, and when it runs out a random state is picked. State
 * 1 sinks toward maxY, states 5 and 6 wander toward random targets, and the frame advances on
 * every fourth tick. setState owns the frame sequences and timers; state 0 is final, since every
 * later request is forced back to 0.
 */
package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ShrimpSprite extends Sprite {
	static Random random = new Random(); 

	int originX;
	int originY;
	boolean enabled = true;
	static int frameWidth  = 32;
	static int frameHeight = 25;
	final int pauseLength = 40;

	int minX;
	int maxX;
	int minY;
	int maxY;
	int targetX = 0;
	int targetY = 0;
	int speed = 1;
	int wanderRate = 1;
	int state = 5;
	int timer = 20;
	int lastPose = 0;
	int stuckCount = 0;
	int pose = 5;
	int spareFlag = 0;

	final int[] idleFrames   = {0,0};
	final int[] swimFrames   = {1,2,1,2,2,2,3,2,2,2,3,2,3,2,3};
	final int[] bubbleFrames = {0,1,0,1,0,1,0,1};
	final int[] leftFrames   = {2,3,4,3,4,2,3,4,3,2,1};
	final int[] rightFrames  = {2,3,4,3,4,2,3,4,3,2,1};
	final int[] fleeFrames   = {1,3,1,3,1,3,1,3};
	final int[] restFrames   = {1,3,1,3,1,3,1,3};
	final int[] eatFrames    = {1,3,1,3,1,3,1,3};
	
	public ShrimpSprite(int startX, int startY, int areaWidth, int areaHeight) throws Exception {
		super(Image.createImage("/SCrevette.png"),frameWidth,frameHeight);

		originX = startX;
		originY = startY;
		minY   = frameHeight/2;
		maxY   = areaHeight - (frameHeight/2);
		minX   = areaWidth / 2;
		maxX   = areaWidth - (frameWidth/2);
		// A random value of 1..maxX, clamped so the first target lies between minX and maxX.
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
		
		// Positions refer to the frame centre, so minY, maxY and maxX keep the frame half a frame
		// away from the top, bottom and right edges.
		defineReferencePixel(frameWidth/2, frameHeight/2);
        setRefPixelPosition(originX,originY);
		setFrameSequence(swimFrames);
	}

    // logic
	void update(int ticks, int dash) {
		if (timer <= 0) {
			// Rolls 1..50 and folds it: 41..50 become 1 and 7..40 become 5. State 5 then has 35
			// chances in 50, state 1 has 11, and states 2, 3, 4 and 6 have one each. A wanderRate
			// of 0..2 sets the horizontal step, and 0 means no sideways move.
			int nextState = ((random.nextInt() >>> 1) % 50) + 1;
			wanderRate = (random.nextInt() >>> 1) % 3;
			
			if(nextState > 40){
				nextState = 1;
			}else if(nextState > 6){
				nextState = 5;
			}
			
			setState(nextState);
		} else {
			timer -= 1;
		}

		if (state == 1) { descend(); }
		if (state > 4) { wander(); 
  		// Once lastPose differs from the heading, it is set to 0 and stays different, so the count
  		// rises every tick. On the sixth, setState(pose) switches to 5 (mirrored) or 6 to match
  		// the heading.
  		if (lastPose != pose) { lastPose = 0; stuckCount += 1; }
  		if (stuckCount > 5) { lastPose = pose; stuckCount = 0; setState(pose); }
		}

		// Frames advance every fourth tick in every state, including state 0's still sequence.
		if (ticks % 4 == 0) { nextFrame(); }
	}

	void descend() {
		if (getRefPixelY() < maxY){move(0,1);}
	}

	void wander() {

		if(getRefPixelX() < targetX){
			move(wanderRate,0);
			pose = 6;
		} else {
			move(-wanderRate,0);
			pose = 5;
		}

		if (getRefPixelY() < targetY) {
			if((getRefPixelY() + 1) <= maxY){ move(0,1); }
		} else if ((getRefPixelY() - 1) >= minY){ move(0,-1); }

		// Within 5 pixels of the X target, a new target is drawn with Y in the bottom ten pixels
		// (maxY minus 0..9). The rest sequence is shown and the timer set to 140, which extends
		// the current state.
		if(isNear(getRefPixelX(), targetX, 5)){
			targetX = ((random.nextInt() >>> 1) % maxX) + 1;
			if(targetX < minX){
				targetX = minX;
			} else if(targetX > maxX){
				targetX = maxX;
			}
			
			targetY = (maxY) - ((random.nextInt() >>> 1) % 10);
			
			if(targetY < minY){
				targetY = minY;
			} else if(targetY > maxY){
				targetY = maxY;
			}
			setFrameSequence(restFrames);
			timer = 140;
		}

		// Each tick the shrimp is within 5 pixels of targetY, another Y near the bottom is drawn
		// and the timer is reset to 120.
		if(isNear(getRefPixelY(), targetY, 5)){
			targetY = (maxY) - ((random.nextInt() >>> 1) % 10);
			
			if(targetY < minY){
				targetY = minY;
			} else if(targetY > maxY){
				targetY = maxY;
			}
			timer = 120;
		}
	}

	/**
	 * Inclusive at both ends: isNear(15, 10, 5) is true and isNear(16, 10, 5) is false.
	 */
	boolean isNear(int coordinate1, int coordinate2, int distance){
		if(coordinate1 >= coordinate2 - distance && coordinate1 <= coordinate2 + distance){ return true; }
		return false;
	}

  /**
   * Repeating the current state returns early without restarting its timer, and values outside
   * 0..7 change nothing. Case 0 sets no timer, so in state 0 update rolls every tick and each roll
   * is forced back to 0.
   */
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
        timer = 800;
        setFrameSequence(bubbleFrames);
        break;

      case 2:
        state = 2;
        timer = 300;
        setFrameSequence(swimFrames);
        break;

      case 3:
        state = 3;
        timer = 280;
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
        timer = 40;
        setFrameSequence(fleeFrames);
        break;
    }
  } 

  /**
   * State 0 is never left, so this stops the shrimp for good.
   */
  public void resetToIdle() {
	  setState(0);
  }



} //End Class
