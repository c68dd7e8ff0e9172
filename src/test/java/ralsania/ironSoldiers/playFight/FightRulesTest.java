package ralsania.ironSoldiers.playFight;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.elements.lineEquation;
import ralsania.ironSoldiers.elements.shoot;
import ralsania.ironSoldiers.mathsTools;
import ralsania.ironSoldiers.parseWebResult;

@RunWith(RobolectricTestRunner.class)
public class FightRulesTest {

	/** A shoot whose lists do not match (a bad number in yTo) is dropped; the rest of the fight stays. */
	@Test
	public void badAttributeDropsOnlyItsElement() {
		dataManager.getInstance(null);
		dataManager.websResult = "<NewDataSet><Schema1 id_fight=\"7\" id_droid_1=\"1\" id_droid_2=\"2\" duration=\"900\"/>"
				+ "<m id_droid=\"1\" time=\"0\" duration=\"300\" xFrom=\"1\" yFrom=\"2\" xTo=\"3\" yTo=\"4\"/>"
				+ "<s id_droid=\"1\" id_weapon=\"1\" time=\"100\" damage=\"9\" xFrom=\"0\" yFrom=\"0\" xTo=\"1,2\" yTo=\"5,x\" timeTo=\"200,300\"/>"
				+ "<s id_droid=\"2\" id_weapon=\"1\" time=\"200\" damage=\"8\" xFrom=\"0\" yFrom=\"0\" xTo=\"9\" yTo=\"9\" timeTo=\"400\"/>"
				+ "<w id_weapon=\"1\" avatar=\"weapon_1\" is_beam=\"true\"/></NewDataSet>";
		fight f = parseWebResult.parseFight();
		assertEquals("7", f.id_fight);
		assertEquals(900, f.duration);
		assertEquals(1, f.moves.size());
		assertEquals(1, f.shoots.size());
		assertEquals(8, f.shoots.get(0).damage);
		assertEquals(1, f.weapons.size());
		assertEquals("[1]", f.weapons_id.toString());
	}

	/** init starts the first leg at the shoot's start; each next leg starts where the last ended, and flies straight. */
	@Test
	public void shootInitChainsItsLegs() {
		shoot s = new shoot();
		s.time = 100;
		s.xTo = new int[] { 100, 100 };
		s.yTo = new int[] { 0, 50 };
		s.timeTo = new int[] { 200, 300 };
		s.parabolic_coef = 200;
		s.init();
		assertEquals(200, s.currTimeTo);
		assertEquals(100, s.lasttimeFrom);
		s.updateXY(150);
		assertEquals(50, s.X);
		s.updateXY(250);
		assertEquals(100, s.X);
		assertEquals(100, s.lastxFrom);
		assertEquals(200, s.lasttimeFrom);
		assertEquals(50, s.curryTo);
		assertEquals(100, s.parabolic_coef);
		s.updateXY(250);
		assertEquals(25, s.Y);
		s.updateXY(900);
		assertEquals(50, s.Y);
		assertEquals(300, s.currTimeTo);
	}

	/** The replay's geometry: a robot turns clockwise from up; turns go the short way; distances round; a line meets a circle at screen sizes. */
	@Test
	public void replayGeometry() {
		assertEquals(0f, turn(240, 600, 240, 300), 0);
		assertEquals(45f, turn(0, 0, 10, -10), 0.01);
		assertEquals(135f, turn(0, 0, 10, 10), 0.01);
		assertEquals(315f, turn(0, 0, -10, -10), 0.01);
		assertEquals(20f, mathsTools.differenceAngle(350, 10), 0);
		assertEquals(-20f, mathsTools.differenceAngle(10, 350), 0);
		assertEquals(5, mathsTools.distanceBetweenTwoPoints(new Point(0, 0), new Point(3, 4)));
		lineEquation d = mathsTools.lineEquationWithTwoPoints(new Point(0, 1), new Point(2, 4));
		assertEquals(1.5f, d.a, 0);
		assertEquals(new Point(4, 7), mathsTools.pointOfLine(d, 4));
		Point p1 = new Point(0, 300), p2 = new Point(480, 300), center = new Point(240, 300);
		assertEquals(new Point(40, 300), mathsTools.calculateLineAndCircleIntersection(p1, p2, center, 200, true));
		assertEquals(new Point(440, 300), mathsTools.calculateLineAndCircleIntersection(p1, p2, center, 200, false));
	}

	/** The robot's angle for a move, as playFightViewScene works it out. */
	private static float turn(int x1, int y1, int x2, int y2) {
		return mathsTools.horizontalSymetyAngle(mathsTools.calculateAngle(new Point(x1, y1), new Point(x2, y2)));
	}
}
