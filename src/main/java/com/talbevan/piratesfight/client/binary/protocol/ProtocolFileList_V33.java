/*
 * Holds the two constants for protocol version 33: an integer version code and a fixed list of
 * classes. The file has no methods or other state, so code that needs these values reads them as
 * static members of the interface or gets them by implementing it. The list mixes project message
 * and value classes, including several suffixed variants of one base name, with a few standard
 * java.util collection classes at the end. The project entries follow character order of the full
 * class name, so TankAsyncResponseDTO_V5 comes after TankAsyncResponseDTO_V30, because '5' sorts
 * after '3'.
 */
package com.talbevan.piratesfight.client.binary.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Acts only as a constant holder. Its fields are implicitly public, static and final, and it
 * declares no abstract methods. An implementing class therefore takes on no obligations and can
 * use VERSION_CODE and REGISTRABLE_TYPES without qualification. Both fields are set when the
 * interface is initialized.
 */
public interface ProtocolFileList_V33 {

    /**
     * Matches the 33 in the interface name. Because it is a compile-time constant of primitive
     * type, its value is inlined into every class that references it. If this number changes,
     * those callers must be recompiled before they see the new value.
     */
    int VERSION_CODE = 33;

    /**
     * Arrays.asList returns a fixed-size list backed by the argument array, so add or remove
     * throws UnsupportedOperationException, while set still overwrites an entry of this shared
     * constant in place. The raw Class element type lets unrelated classes sit in one list without
     * a wildcard. Collections.emptyList().getClass() yields the runtime class of the shared empty
     * list, which has no public name usable as a class literal. It is evaluated once, when the
     * interface is initialized.
     */
    List<Class> REGISTRABLE_TYPES = Arrays.asList(
            com.obvovia.serialize.AuthorizationRequest.class,
            com.obvovia.serialize.AuthorizationResponse.class,
            com.talbevan.tank.common.net.bean.chat.FastChatMessage.class,
            com.talbevan.tank.common.net.bean.chat.Message.class,
            com.talbevan.tank.common.net.bean.chat.Message_V11.class,
            com.talbevan.tank.common.net.bean.game.AbilityInfo.class,
            com.talbevan.tank.common.net.bean.game.AutoSightProperties.class,
            com.talbevan.tank.common.net.bean.game.BlackLabelDTO.class,
            com.talbevan.tank.common.net.bean.game.BlackLabelDTO_V22.class,
            com.talbevan.tank.common.net.bean.game.CannonBallInfo.class,
            com.talbevan.tank.common.net.bean.game.CannonBallInfo_V32.class,
            com.talbevan.tank.common.net.bean.game.CannonGoodsPosition.class,
            com.talbevan.tank.common.net.bean.game.CannonInfo.class,
            com.talbevan.tank.common.net.bean.game.CannonParamsDTO.class,
            com.talbevan.tank.common.net.bean.game.CannonType.class,
            com.talbevan.tank.common.net.bean.game.ChannelInfo.class,
            com.talbevan.tank.common.net.bean.game.CompactAsyncResponse.class,
            com.talbevan.tank.common.net.bean.game.CompressedHitPointDTO.class,
            com.talbevan.tank.common.net.bean.game.CompressedTankData.class,
            com.talbevan.tank.common.net.bean.game.ConnectionTestRequest.class,
            com.talbevan.tank.common.net.bean.game.ConnectionTestResponse.class,
            com.talbevan.tank.common.net.bean.game.CritIconDTO.class,
            com.talbevan.tank.common.net.bean.game.DestinyStateDTO.class,
            com.talbevan.tank.common.net.bean.game.DestructionDTO.class,
            com.talbevan.tank.common.net.bean.game.EffectDTO.class,
            com.talbevan.tank.common.net.bean.game.ExtendedTankGameResponse.class,
            com.talbevan.tank.common.net.bean.game.GameMovingObject.class,
            com.talbevan.tank.common.net.bean.game.GameRequest.class,
            com.talbevan.tank.common.net.bean.game.GameSide.class,
            com.talbevan.tank.common.net.bean.game.GameStaticObject.class,
            com.talbevan.tank.common.net.bean.game.GlareDTO.class,
            com.talbevan.tank.common.net.bean.game.HitDTO.class,
            com.talbevan.tank.common.net.bean.game.HitPointDTO.class,
            com.talbevan.tank.common.net.bean.game.HitPointType.class,
            com.talbevan.tank.common.net.bean.game.HitUnitResponse.class,
            com.talbevan.tank.common.net.bean.game.InformationMessage.class,
            com.talbevan.tank.common.net.bean.game.KillStatistic.class,
            com.talbevan.tank.common.net.bean.game.LoadResponse.class,
            com.talbevan.tank.common.net.bean.game.MapBaseDTO.class,
            com.talbevan.tank.common.net.bean.game.MapBaseSide.class,
            com.talbevan.tank.common.net.bean.game.MeshPartStateDTO.class,
            com.talbevan.tank.common.net.bean.game.ModuleDTO.class,
            com.talbevan.tank.common.net.bean.game.ModuleDTO_V23.class,
            com.talbevan.tank.common.net.bean.game.ModuleInfoDTO.class,
            com.talbevan.tank.common.net.bean.game.ModuleState.class,
            com.talbevan.tank.common.net.bean.game.ModuleStateChangeDTO.class,
            com.talbevan.tank.common.net.bean.game.ModuleStateDTO.class,
            com.talbevan.tank.common.net.bean.game.Object3dTransformDTO.class,
            com.talbevan.tank.common.net.bean.game.PacketConfirmationDTO.class,
            com.talbevan.tank.common.net.bean.game.PhysRequest.class,
            com.talbevan.tank.common.net.bean.game.PhysResponse.class,
            com.talbevan.tank.common.net.bean.game.PlayerInfo.class,
            com.talbevan.tank.common.net.bean.game.PlayerInfoTank.class,
            com.talbevan.tank.common.net.bean.game.RechargeCounterDTO.class,
            com.talbevan.tank.common.net.bean.game.RespawnInfo.class,
            com.talbevan.tank.common.net.bean.game.RespawnInfoDTO.class,
            com.talbevan.tank.common.net.bean.game.ScoreInfo.class,
            com.talbevan.tank.common.net.bean.game.ServerCommand.class,
            com.talbevan.tank.common.net.bean.game.ServerRocketDTO.class,
            com.talbevan.tank.common.net.bean.game.ServerShot.class,
            com.talbevan.tank.common.net.bean.game.ServerShot_V14.class,
            com.talbevan.tank.common.net.bean.game.ServerShot_V27.class,
            com.talbevan.tank.common.net.bean.game.ServerShot_V30.class,
            com.talbevan.tank.common.net.bean.game.ServerShot_V32.class,
            com.talbevan.tank.common.net.bean.game.ShipTack.class,
            com.talbevan.tank.common.net.bean.game.StringWrapper.class,
            com.talbevan.tank.common.net.bean.game.SystemMessage.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncRequestDTO.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V23.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V24.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V30.class,
            com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V5.class,
            com.talbevan.tank.common.net.bean.game.TankDTO.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V11.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V14.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V20.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V23.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V27.class,
            com.talbevan.tank.common.net.bean.game.TankDTO_V8.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V11.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V20.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V21.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V23.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V24.class,
            com.talbevan.tank.common.net.bean.game.TankGameRequest_V27.class,
            com.talbevan.tank.common.net.bean.game.TankGameResponse.class,
            com.talbevan.tank.common.net.bean.game.TankGameResponse_V11.class,
            com.talbevan.tank.common.net.bean.game.TankGameResponse_V20.class,
            com.talbevan.tank.common.net.bean.game.TankGameResponse_V22.class,
            com.talbevan.tank.common.net.bean.game.TankGameResponse_V23.class,
            com.talbevan.tank.common.net.bean.game.TankModuleInfoDTO.class,
            com.talbevan.tank.common.net.bean.game.TankModuleInfoDTO_V23.class,
            com.talbevan.tank.common.net.bean.game.TemporaryObject.class,
            com.talbevan.tank.common.net.bean.game.TimePoint.class,
            com.talbevan.tank.common.net.bean.game.VisibleSwitch.class,
            com.talbevan.tank.common.net.bean.game.VisibleSwitchDTO.class,
            com.talbevan.tank.common.net.bean.game.compressor.CompressedTankData_V22.class,
            com.talbevan.tank.common.net.bean.game.physics.Vector2d.class,
            com.talbevan.tank.common.net.bean.game.physics.Vector3d.class,
            com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities.class,
            com.talbevan.tank.common.net.bean.game.statistic.Award.class,
            com.talbevan.tank.common.net.bean.game.statistic.AwardsStrategy.class,
            com.talbevan.tank.common.net.bean.game.statistic.CannonBallInfo_V20.class,
            com.talbevan.tank.common.net.bean.game.statistic.Drop.class,
            com.talbevan.tank.common.net.bean.game.statistic.DropType.class,
            com.talbevan.tank.common.net.bean.game.statistic.PVPDeathMatchStatistic.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V17.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V22.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V23.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V27.class,
            com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V28.class,
            com.talbevan.tank.common.net.bean.game.statistic.UniversalGood.class,
            com.talbevan.tank.common.net.bean.game.trajectory.Quaternion.class,
            com.talbevan.tank.common.net.bean.game.trajectory.Trajectory.class,
            com.talbevan.tank.common.net.bean.game.trajectory.Transform.class,
            com.talbevan.tank.common.net.bean.game.trajectory.TransformNetwork.class,
            com.talbevan.tank.common.net.bean.quests.QuestInfo.class,
            com.talbevan.tank.common.net.bean.quests.QuestStatus.class,
            com.talbevan.tank.common.net.bean.quests.QuestTargetPosition.class,
            com.talbevan.tank.common.net.bean.quests.QuestType.class,
            com.talbevan.tank.common.types.AbilityType.class,
            com.talbevan.tank.common.types.BallType.class,
            com.talbevan.tank.common.types.CannonTrajectory.class,
            com.talbevan.tank.common.types.ClientType.class,
            com.talbevan.tank.common.types.EngineType.class,
            com.talbevan.tank.common.types.FireMode.class,
            com.talbevan.tank.common.types.GoodsType.class,
            com.talbevan.tank.common.types.GravityType.class,
            com.talbevan.tank.common.types.LocationState.class,
            com.talbevan.tank.common.types.ShipType.class,
            ArrayList.class,
            Collections.emptyList().getClass(),
            HashMap.class,
            HashSet.class,
            LinkedList.class,
            TreeMap.class,
            TreeSet.class
    );

}
