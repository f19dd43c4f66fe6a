package net.lantedor.liquidbounce.features.module.modules.world

import net.lantedor.liquidbounce.value.BoolValue
import net.lantedor.liquidbounce.value.FloatValue
import net.lantedor.liquidbounce.value.IntegerValue
import net.lantedor.liquidbounce.value.ListValue

/** Scaffold settings; guarded values are supported only while their predicate holds. */
class Scaffnew {
    val modeValue = ListValue("Mode", arrayOf("Normal", "Expand"), "Normal")
    val expandLength = IntegerValue("ExpandLength", 5, 1, 6, "blocks", ScaffnewExpandLengthSupported(this))
    val omniDirectionalExpand = BoolValue("OmniDirectionalExpand", false, ScaffnewOmniDirectionalExpandSupported(this))

    // Eagle
    val safeWalkValue = BoolValue("SafeWalk", true)
    val airSafe = BoolValue("AirSafe", false, ScaffnewAirSafeSupported(this))
    val eagleValue = BoolValue("Eagle", false)
    val blocksToEagle = IntegerValue("BlocksToEagle", 0, 0, 10, ScaffnewBlocksToEagleSupported(this))
    val eagleEdgeDistance = FloatValue("EagleEdgeDistance", 0.2f, 0f, 0.5f, "m", ScaffnewEagleEdgeDistanceSupported(this))
    val eagleSilent = BoolValue("EagleSilent", false, ScaffnewEagleSilentSupported(this))

    // Tower
    val allowTower = BoolValue("AllowTower", true)
    val towerModeValue = ListValue("TowerMode", arrayOf("Jump", "ConstantMotion"), "Jump")
    val jumpMotion = FloatValue("JumpMotion", 0.42f, 0.3f, 0.5f, "", ScaffnewJumpMotionSupported(this))
    val jumpDelay = IntegerValue("JumpDelay", 0, 0, 20, "ticks", ScaffnewJumpDelaySupported(this))
    val constantMotion = FloatValue("ConstantMotion", 0.42f, 0.1f, 1f, "", ScaffnewConstantMotionSupported(this))
    val constantMotionJumpGround =
        FloatValue("ConstantMotionJumpGround", 0.79f, 0.76f, 1f, "", ScaffnewConstantMotionJumpGroundSupported(this))

    // Movement
    val customSpeedValue = BoolValue("CustomSpeed", false)
    val customMoveSpeed = FloatValue("CustomMoveSpeed", 0.3f, 0f, 5f, "", ScaffnewCustomMoveSpeedSupported(this))
    val placeSlowDownValue = BoolValue("PlaceSlowDown", false)
    val speedModifier = FloatValue("SpeedModifier", 1f, 0f, 2f, "x", ScaffnewSpeedModifierSupported(this))
    val noSpeedPotValue = BoolValue("NoSpeedPot", false)
    val speedSlowDown = FloatValue("SpeedSlowDown", 0.8f, 0f, 1f, "x", ScaffnewSpeedSlowDownSupported(this))

    // Rotation
    val rotationModeValue = ListValue("RotationMode", arrayOf("Normal", "AAC", "Custom", "Spin"), "Normal")
    val customYaw = FloatValue("CustomYaw", 180f, -180f, 180f, "°", ScaffnewCustomYawSupported(this))
    val customPitch = FloatValue("CustomPitch", 82f, -90f, 90f, "°", ScaffnewCustomPitchSupported(this))
    val speenSpeed = FloatValue("SpeenSpeed", 30f, 1f, 180f, "°", ScaffnewSpeenSpeedSupported(this))
    val speenPitch = FloatValue("SpeenPitch", 90f, -90f, 90f, "°", ScaffnewSpeenPitchSupported(this))
    val keepRotOnJump = BoolValue("KeepRotOnJump", true, ScaffnewKeepRotOnJumpSupported(this))
    val keepRotationValue = BoolValue("KeepRotation", false)
    val keepLength = IntegerValue("KeepLength", 0, 0, 20, "ticks", ScaffnewKeepLengthSupported(this))
    val minTurnSpeed = ScaffnewMinTurnSpeed(this)
    val maxTurnSpeed = ScaffnewMaxTurnSpeed(this)
    val desyncValue = BoolValue("Desync", false)
    val desyncDelay = IntegerValue("DesyncDelay", 400, 0, 2000, "ms", ScaffnewDesyncDelaySupported(this))

    // Delay
    val placeableDelay = BoolValue("PlaceableDelay", false)
    val minDelayValue = ScaffnewMinDelayValue(this, ScaffnewMinDelaySupported(this))
    val maxDelayValue = ScaffnewMaxDelayValue(this, ScaffnewMaxDelaySupported(this))

    // Extra click
    val extraClicks = BoolValue("ExtraClicks", false)
    val extraClickMinCPSValue = ScaffnewExtraClickMinCPSValue(this, ScaffnewExtraClickMinCPSSupported(this))
    val extraClickMaxCPSValue = ScaffnewExtraClickMaxCPSValue(this, ScaffnewExtraClickMaxCPSSupported(this))
}
