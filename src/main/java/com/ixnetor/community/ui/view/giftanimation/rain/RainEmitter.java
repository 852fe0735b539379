/*
 * Supplies the falling hongbao sprites, one frame per getSprites call. Each call moves every live
 * sprite down by its speed and returns the ones past the bottom to the pool. Every third call adds
 * 0–7 new sprites just above the top edge until stop is called. While the fading flag is set, a
 * shared factor drops by 0.05 per call and scales each sprite's alpha.
 */
package com.ixnetor.community.ui.view.giftanimation.rain;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainEmitter implements SpriteProvider {

	private List<Sprite> sprites;
	private Random random;
	private int frameCounter;
	private int spawnInterval;
	private int areaWidth;
	private int areaHeight;
	private boolean fading;
	private float fadeAlpha = 1f;
	private HongbaoSpritePool pool;
	private boolean stopped = false;

	public RainEmitter(int areaWidth, int areaHeight) {
		random = new Random();
		sprites = new ArrayList<Sprite>();
		pool = new HongbaoSpritePool();
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;

		// 每3帧生成一批随机数量的红包
		spawnInterval = 3;
	}

	@Override
	public List<Sprite> getSprites() {
		// 0-7之间随机生成一个每次生成的粒子数量
		int spriteSpawnCount = random.nextInt(8);
		// The count is cached and lowered on each removal so that the loop neither skips a sprite
		// nor overruns the list.
		int count = sprites.size();

		if (fading) {
			// The factor goes 1, 0.95, 0.90 and so on, and the scaling compounds: an alpha of 255
			// becomes 242 and then 217.
			if (fadeAlpha >= 0.05f) {
				fadeAlpha -= 0.05f;
			}
		}
		for (int i = 0; i < count; i++) {
			HongbaoSprite effectSprite = (HongbaoSprite) sprites.get(i);
			// 每帧移动speed个像素
			effectSprite.moveY(effectSprite.getSpeed());
			// 没当粒子超出显示范围移除粒子对象
			if (effectSprite.getY() >= areaHeight) {
				// Stepping i back re-checks the sprite that shifted into this slot.
				pool.release((HongbaoSprite) sprites.remove(i));
				i--;
				count--;
			} else if (fading) {
				effectSprite.setAlpha(Math.max(0, (int) (effectSprite.getAlpha() * fadeAlpha)));
			}
		}

		frameCounter++;
		if (frameCounter == spawnInterval && !stopped) {

			for (int i = 0; i < spriteSpawnCount; i++) {
				HongbaoSprite packet = (HongbaoSprite) pool.alloc();

				// 往下运动的速度
				int speed = this.random.nextInt(15) + 15;
				packet.setSpeed(speed);

				// 生成随机的X和Y位置，超出屏幕范围
				int w = packet.getWidth();
				int h = packet.getHeight();
				// areaWidth must exceed the sprite width, because Random.nextInt throws
				// IllegalArgumentException for a bound of zero or less.
				packet.setStartX(this.random.nextInt(this.areaWidth - w));
				// Starting at minus the height keeps the sprite fully hidden until it falls into
				// view.
				packet.setStartY(-h);

				sprites.add(packet);
			}

			frameCounter = 0;
		}

		return sprites;
	}

	/**
	 * Stops only the spawning; sprites already falling keep moving and still go back to the pool.
	 */
	public void stop() {
		this.stopped = true;
	}

}
