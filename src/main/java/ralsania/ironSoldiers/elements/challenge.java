/*
 * Turns a raw challenge record between two droids into what the list shows for the current player.
 * setup compares the player's droid nickname from dataManager with droid 1 and copies the
 * opponent's details into the unprefixed fields. It then picks status text, color, bet and turn
 * state from the two actions, the player field and the two bets. A recorded fight, marked by a
 * nonzero id_fight, overrides the status at the end. Every field must be filled before setup runs,
 * since it parses and slices them.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class challenge {
	public int id_challenge = 0;
	//parties
	public int id_droid_1 = 0;
	public String nickname_droid_1 = "";
	public String name_droid_1 = "";
	public String nbFights_droid_1 = "";
	public String last_activity_droid_1 = "";
	public String avatar_droid_1 = "";
	public String country_droid_1 = "";
	
	public int id_droid_2 = 0;
	public String nickname_droid_2 = "";
	public String name_droid_2 = "";
	public String nbFights_droid_2 = "";
	public String last_activity_droid_2 = "";
	public String avatar_droid_2 = "";
	public String country_droid_2 = "";
	
	public String action_droid_1 = "";
	public String action_droid_2 = "";
	
	public String bet_1 = "";
	public String bet_2 = "";
	public String player = "";
	public String date_ = "";
	
	public String location_name = "";
	public String location_photo = "";
	
	//Fight
	public int id_fight = 0;
	public String nickname_droid_winner = "";
	
	//info related droid
	public int id_droid = 0;
	public String nickname = "";
	public String name = "";
	public String nbFights = "";
	public String last_activity = "";
	public String avatar = "";
	public String country = "";
	
	public String display_status = "";
	/**
	 * Starts as 0xFFFFFF, but every path through setup replaces it with a color resource.
	 */
	public int display_status_color = 0xFFFFFF;
	public int current_bet = 0;
	public int next_bet = 0;
	public String display_bet = "";
	public String display_date = "";
	
	/**
	 * setup leaves this at 1 when the player can call, sets 2 for a scheduled or past fight, and
	 * sets 0 while waiting or after a dismissal.
	 */
	public int is_our_turn = 0;
	public int selection = 0;
	
	public void setup() {
		Resources res = dataManager.getInstance().mMainActivity.getResources();
		//set date
		this.is_our_turn = 1;
		this.next_bet = 0;
		// Keeps characters 5 to 9 of date_; a value shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		this.display_date = this.date_.substring(5, 10);
		// Integer.decode also reads 0x hex and leading-zero octal, so "010" gives 8; an empty or
		// non-numeric bet throws NumberFormatException.
		int bet1 = Integer.decode(this.bet_1);
		int bet2 = Integer.decode(this.bet_2);
		dataManager mDataManager = dataManager.getInstance();
		//set info
		if (mDataManager.mDroid.nickname.equals(this.nickname_droid_1)) {
			//le droid 1 est le joueur
			this.id_droid = this.id_droid_2;
			// The opponent's data comes from droid 2. last_activity is passed through
			// formatLastDay instead of being copied raw.
			this.nickname = this.nickname_droid_2;
			this.name = this.name_droid_2;
			this.nbFights = this.nbFights_droid_2;
			this.last_activity = mDataManager.formatLastDay(this.last_activity_droid_2);
			this.avatar = this.avatar_droid_2;
			this.country = this.country_droid_2;
			
			// A call by either side means the fight is set. current_bet is bet1 here in both
			// player branches.
			if (this.action_droid_1.equals("call") || this.action_droid_2.equals("call")) {
				//un des droids a call
				this.is_our_turn = 2;
				this.current_bet = bet1;
				this.display_status = res.getString(R.string.challenge_scheduled_fight);
				this.display_status_color = res.getColor(R.color.OrangeColor);
			} else {
				if (this.player.equals("1") && bet1 < bet2) {
					//c'est notre tour
					this.current_bet = bet1;
					// next_bet is the amount needed to match. bet1 20 and bet2 50 give current_bet
					// 20 and next_bet 30, and 30 replaces _nbr_ in the call text.
					this.next_bet = bet2 - bet1;
					this.display_status = res.getString(R.string.challenge_call).replace("_nbr_", this.next_bet + "");
					this.display_status_color = res.getColor(R.color.GreenColor);
				} else {
					// Not our turn: the bets are even, the player field names the other side, or
					// droid 2 dismissed. Every case ends red with is_our_turn 0.
					if (this.action_droid_2.equals("dismissed")) {
						this.current_bet = bet2;
						//c'est le droid2 qui a dismis
						this.display_status = res.getString(R.string.challenge_dismissed);
					} else {
						this.current_bet = bet1;
						this.display_status = res.getString(R.string.challenge_waiting);
					}
					this.is_our_turn = 0;
					this.display_status_color = res.getColor(R.color.RedColor);
				}
			}
		} else {
			//le droid 2 est le joueur
			this.id_droid = this.id_droid_1;
			this.nickname = this.nickname_droid_1;
			this.name = this.name_droid_1;
			this.nbFights = this.nbFights_droid_1;
			this.last_activity = mDataManager.formatLastDay(this.last_activity_droid_1);
			this.avatar = this.avatar_droid_1;
			this.country = this.country_droid_1;
			
			// Mirrors the droid 1 branch with the roles swapped; only the call case still uses
			// bet1 as current_bet.
			if (this.action_droid_1.equals("call") || this.action_droid_2.equals("call")) {
				//un des droids a call
				this.is_our_turn = 2;
				this.current_bet = bet1;
				this.display_status = res.getString(R.string.challenge_scheduled_fight);
				this.display_status_color = res.getColor(R.color.OrangeColor);
			} else {
				if (this.player.equals("2") && bet2 < bet1) {
					//c'est notre tour
					this.current_bet = bet2;
					this.next_bet = bet1 - bet2;
					this.display_status = res.getString(R.string.challenge_call).replace("_nbr_", this.next_bet + "");
					this.display_status_color = res.getColor(R.color.GreenColor);
				} else {
					if (this.action_droid_1.equals("dismissed")) {
						//c'est le droid1 qui a dismis
						this.current_bet = bet1;
						this.display_status = res.getString(R.string.challenge_dismissed);
					} else {
						this.current_bet = bet2;
						this.display_status = res.getString(R.string.challenge_waiting);
					}
					this.is_our_turn = 0;
					this.display_status_color = res.getColor(R.color.RedColor);
				}
			}
		}
		
		// Built from current_bet after either branch. A past fight therefore keeps its bet text
		// while its status is replaced below.
		this.display_bet = res.getString(R.string.challenge_bet).replace("_nbr_", this.current_bet + "");
		
		//on verifie que ce n'est pas un combat passé
		if (this.id_fight != 0) {
			// A past fight is never actionable: the turn state becomes 2 and there is nothing to
			// call, whatever the bets said.
			this.is_our_turn = 2;
			this.next_bet = 0;
			//c'est un combat passé
			if (mDataManager.mDroid.nickname.equals(this.nickname_droid_winner)) {
				//on a gagné
				this.display_status = res.getString(R.string.challenge_win);
				this.display_status_color = res.getColor(R.color.GreenColor);
			} else {
				//on a perdu
				this.display_status = res.getString(R.string.challenge_loose);
				this.display_status_color = res.getColor(R.color.RedColor);
			}
		}
	}

}
