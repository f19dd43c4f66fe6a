package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.BoolValue
import net.lantedor.liquidbounce.value.FloatValue
import net.lantedor.liquidbounce.value.IntegerValue
import net.lantedor.liquidbounce.value.ListValue

/** Scaffold settings; guarded values are supported only while their predicate holds. */
class Scaffnew {
    val modeValue = ListValue("Mode", arrayOf("Normal", "Expand"), "Normal")
    val expandLength = IntegerValue("ExpandLength", 5, 1, 6, "blocks", ScaffnewExpandLengthValue1(this))
    val omniDirectionalExpand = BoolValue("OmniDirectionalExpand", false, ScaffnewOmniDirectionalExpand1(this))

    // Eagle
    val safeWalkValue = BoolValue("SafeWalk", true)
    val airSafe = BoolValue("AirSafe", false, ScaffnewAirSafeValue1(this))
    val eagleValue = BoolValue("Eagle", false)
    val blocksToEagle = IntegerValue("BlocksToEagle", 0, 0, 10, ScaffnewBlocksToEagleValue1(this))
    val eagleEdgeDistance = FloatValue("EagleEdgeDistance", 0.2f, 0f, 0.5f, "m", ScaffnewEagleEdgeDistanceValue1(this))
    val eagleSilent = BoolValue("EagleSilent", false, ScaffnewEagleSilentValue1(this))

    // Tower
    val allowTower = BoolValue("AllowTower", true)
    val towerModeValue = ListValue("TowerMode", arrayOf("Jump", "ConstantMotion"), "Jump")
    val jumpMotion = FloatValue("JumpMotion", 0.42f, 0.3f, 0.5f, "", ScaffnewJumpMotionValue1(this))
    val jumpDelay = IntegerValue("JumpDelay", 0, 0, 20, "ticks", ScaffnewJumpDelayValue1(this))
    val constantMotion = FloatValue("ConstantMotion", 0.42f, 0.1f, 1f, "", ScaffnewConstantMotionValue1(this))
    val constantMotionJumpGround =
        FloatValue("ConstantMotionJumpGround", 0.79f, 0.76f, 1f, "", ScaffnewConstantMotionJumpGroundValue1(this))

    // Movement
    val customSpeedValue = BoolValue("CustomSpeed", false)
    val customMoveSpeed = FloatValue("CustomMoveSpeed", 0.3f, 0f, 5f, "", ScaffnewCustomMoveSpeedValue1(this))
    val placeSlowDownValue = BoolValue("PlaceSlowDown", false)
    val speedModifier = FloatValue("SpeedModifier", 1f, 0f, 2f, "x", ScaffnewSpeedModifierValue1(this))
    val noSpeedPotValue = BoolValue("NoSpeedPot", false)
    val speedSlowDown = FloatValue("SpeedSlowDown", 0.8f, 0f, 1f, "x", ScaffnewSpeedSlowDown1(this))

    // Rotation
    val rotationModeValue = ListValue("RotationMode", arrayOf("Normal", "AAC", "Custom", "Spin"), "Normal")
    val customYaw = FloatValue("CustomYaw", 180f, -180f, 180f, "°", ScaffnewCustomYawValue1(this))
    val customPitch = FloatValue("CustomPitch", 82f, -90f, 90f, "°", ScaffnewCustomPitchValue1(this))
    val speenSpeed = FloatValue("SpeenSpeed", 30f, 1f, 180f, "°", ScaffnewSpeenSpeedValue1(this))
    val speenPitch = FloatValue("SpeenPitch", 90f, -90f, 90f, "°", ScaffnewSpeenPitchValue1(this))
    val keepRotOnJump = BoolValue("KeepRotOnJump", true, ScaffnewKeepRotOnJumpValue1(this))
    val keepRotationValue = BoolValue("KeepRotation", false)
    val keepLength = IntegerValue("KeepLength", 0, 0, 20, "ticks", ScaffnewKeepLengthValue1(this))
    val minTurnSpeed = ScaffnewMinTurnSpeed1(this)
    val maxTurnSpeed = ScaffnewMaxTurnSpeed1(this)
    val desyncValue = BoolValue("Desync", false)
    val desyncDelay = IntegerValue("DesyncDelay", 400, 0, 2000, "ms", ScaffnewDesyncDelayValue1(this))

    // Delay
    val placeableDelay = BoolValue("PlaceableDelay", false)
    val minDelayValue = ScaffnewMinDelayValue1(this, ScaffnewMinDelayValue2(this))
    val maxDelayValue = ScaffnewMaxDelayValue1(this, ScaffnewMaxDelayValue2(this))

    // Extra click
    val extraClicks = BoolValue("ExtraClicks", false)
    val extraClickMinCPSValue = ScaffnewExtraClickMinCPSValue1(this, ScaffnewExtraClickMinCPSValue2(this))
    val extraClickMaxCPSValue = ScaffnewExtraClickMaxCPSValue1(this, ScaffnewExtraClickMaxCPSValue2(this))
}
