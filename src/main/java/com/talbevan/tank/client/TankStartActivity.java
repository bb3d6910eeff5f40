/*
 * Tank-specific start screen that adapts the shared authentication flow to the tank response type.
 * handlerAuthResponse stores the amplifier flag in shared preferences and then hands over to the
 * base handler. saveGoods casts the response to the tank AuthResponse and copies each catalogue
 * list it carries into local storage. Most lists go through the tank goods service, while magic
 * links and amplifier goods go through the shared goods service.
 */
package com.talbevan.tank.client;

import android.os.Bundle;

import com.talbevan.piratesfight.client.PreferenceAttributes;
import com.talbevan.piratesfight.client.StartActivity;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.service.TankGoodsService;
import com.talbevan.tank.client.service.TankServices;

public class TankStartActivity extends StartActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void handlerAuthResponse(AuthRequest authRequest,
			com.talbevan.piratesfight.client.bean.client.AuthResponse response) {
		// the server's flag that shows the hangar's amplifier button
		SharedPreference.savePreferences(PreferenceAttributes.AMPLIFIER_ACTIVE,
				Boolean.TRUE.equals(((com.talbevan.tank.client.bean.client.AuthResponse) response).getAmplifierActive()));
		// The preference is written before super runs, so it already holds the new value for
		// whatever the base handler does next. A null flag is stored as false because
		// Boolean.TRUE.equals(null) is false.
		super.handlerAuthResponse(authRequest, response);
	}

	@Override
	protected void saveGoods(AuthResponse authResponse) {
		TankGoodsService tankGoodsService = TankServices.getInstance().getGoodsService();
		// Both overrides cast to the tank subtype, so an AuthResponse of any other class throws
		// ClassCastException here.
		com.talbevan.tank.client.bean.client.AuthResponse authResponseTank = (com.talbevan.tank.client.bean.client.AuthResponse)authResponse;
		// Each category is passed on only when its list is non-null; for a null list, that
		// category's service call is skipped.
		if(authResponseTank.getCannonGoodsList()!=null)
			tankGoodsService.insertAllCannonGoods(authResponseTank.getCannonGoodsList());
		if(authResponseTank.getEngineGoodsList()!=null)
			tankGoodsService.insertAllEngineGoods(authResponseTank.getEngineGoodsList());
		if(authResponseTank.getTankGoodsList()!=null) {
			tankGoodsService.insertAllTankGoods(authResponseTank.getTankGoodsList());
            for (TankGoods tankGoods : authResponseTank.getTankGoodsList()) {
                // For each tank carrying a magic list, removeMagicToShipByShipID is called with
                // the tank's id before insertAllMagicToShip. Tanks whose list is null get neither
                // call.
                if(tankGoods.getMagicToShipList()!=null) {
                    Services.getInstance().getGoodsService().removeMagicToShipByShipID(tankGoods.getId());
					Services.getInstance().getGoodsService().insertAllMagicToShip(tankGoods.getId(), tankGoods.getMagicToShipList());
                }
            }
        }
		if(authResponseTank.getTowerGoodsList()!=null)
			tankGoodsService.insertAllTowerGoods(authResponseTank.getTowerGoodsList());
		if(authResponseTank.getTrackGoodsList()!=null)
			tankGoodsService.insertAllTrackGoods(authResponseTank.getTrackGoodsList());
		if(authResponseTank.getArmorGoodsList()!=null)
			tankGoodsService.insertAllArmorGoods(authResponseTank.getArmorGoodsList());
		if(authResponseTank.getCannonBallGoodsList()!=null)
			tankGoodsService.insertAllCannonBallGoods(authResponseTank.getCannonBallGoodsList());
		if(authResponseTank.getMagicGoodsList()!=null)
			tankGoodsService.insertAllMagicGoods(authResponseTank.getMagicGoodsList());
		if(authResponseTank.getPirateGoodsList()!=null)
			tankGoodsService.insertAllPirateGoods(authResponseTank.getPirateGoodsList());
		// Amplifier goods go to the shared goods service rather than the tank goods service.
		if(authResponseTank.getAmplifierGoodsList()!=null)
			Services.getInstance().getGoodsService().insertAllAmplifierGoods(authResponseTank.getAmplifierGoodsList());
		if(authResponseTank.getMoneyGoodsList()!=null)
			tankGoodsService.insertAllMoneyGoods(authResponseTank.getMoneyGoodsList());
		if(authResponseTank.getSoldierGoodsList()!=null)
			tankGoodsService.insertAllSoldierGoods(authResponseTank.getSoldierGoodsList());
		if(authResponseTank.getCrewSkills()!=null)
			tankGoodsService.insertAllCrewSkills(authResponseTank.getCrewSkills());
		if(authResponseTank.getCrewSkillItems()!=null)
			tankGoodsService.insertAllCrewSkillItems(authResponseTank.getCrewSkillItems());
		if(authResponseTank.getCrewSkillItemLinks()!=null)
			tankGoodsService.insertAllCrewSkillItemLinks(authResponseTank.getCrewSkillItemLinks());
		if(authResponseTank.getAwardBattleItems()!=null)
			tankGoodsService.insertAllAwardBatlleItems(authResponseTank.getAwardBattleItems());
	}

}
