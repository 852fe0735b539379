package com.ixnetor.community.ui.view.giftanimation.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteProvider;

public class ParticleGenerator implements SpriteProvider {
	
	private int width, height;
	private int spawnInterval;
	
	private int frameCounter;
	
	private float fadeFactor = 1.0f;
	
	private Random random = new Random();
	private List<Sprite> petals = new ArrayList<Sprite>();
	private SpritePool pool = new SpritePool();
	
	public ParticleGenerator(int width, int height) {
		this.width = width;
		this.height = height;
		
		// A burst spawns on every third call to getSprites.
		spawnInterval = 3;
	}
	
	private boolean fading;
	
	/**
	 * Specifies whether or not the petals should fade out.
	 */
	public void setFading(boolean fading) {
		this.fading = fading;
	}
	
	@Override
	public List<Sprite> getSprites() {
		// Spawn between 0 and 7 new petals.
		int spawnCount = random.nextInt(8);
		int spriteCount = petals.size();
		
		if (fading) {
			// The drop of 0.05 per frame compounds on alpha: 255 becomes 242, then 217, then 184.
			if (fadeFactor >= 0.05f) {
				fadeFactor -= 0.05f;
			}
		}
		
		for (int step = 0; step < spriteCount; step++) {
			PetalSprite petal = (PetalSprite) petals.get(step);
			
			// Move the petal downwards at given speed.
			petal.moveY(petal.getSpeed());
			
			// Remove the petal if we reached the bottom.
			if (petal.getY() >= height) {
				// Decrementing both keeps the index on the element that shifted into this slot.
				pool.release((PetalSprite) petals.remove(step));
				step--;
				spriteCount--;
			}
			else if (fading) {
				petal.setAlpha(Math.max(0, (int) (petal.getAlpha() * fadeFactor)));
			}
		}
		
		frameCounter++;
		if (frameCounter == spawnInterval) {
			for (int spawn = 0; spawn < spawnCount; spawn++) {
				PetalSprite newPetal = (PetalSprite) pool.alloc();
				
				// Petal will move with the speed of 15-29 pixels per frame.
				newPetal.setSpeed(random.nextInt(15) + 15);
				
				int petalWidth, petalHeight;
				petalWidth = newPetal.getWidth();
				petalHeight = newPetal.getHeight();
				
				// Place the petal at a random x so that it stays within the width.
				newPetal.setStartX(random.nextInt(width - petalWidth));
				
				// Place the petal on the top edge of the screen
				newPetal.setStartY(-petalHeight);
				
				petals.add(newPetal);
			}
			
			// Reset the counter.
			frameCounter = 0;
		}
		
		// Returns the live list, which later calls keep modifying.
		return petals;
	}
}
